/*
 * Holds the shop payload read from a JSON object: the main balance, four PlanData bundles under
 * the keys data, sms, voice and bonus, the subscriber type, and a list of Shopmenu entries.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys not declared here are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TigoShopHBBData(
    @JsonProperty("main_bal") val main_bal:String?,

    @JsonProperty("data") val shopdata: PlanData? = null,

    @JsonProperty("sms") val shopsms: PlanData? = null,

    @JsonProperty("voice") val shopvoice: PlanData? = null,

    @JsonProperty("bonus") val shopbonus: PlanData? = null,

    @JsonProperty("subscriber_type") val subscriber_type: String? = null,

    @JsonProperty("TigoShopVisibleMenus") val TigoShopVisibleMenus: List<Shopmenu>?,
) {


    /**
     * Prints only main_bal and the menu list; the plan bundles and subscriber type are left out.
     */
    override fun toString(): String {
        return "TigoShopData(main_bal=" + this.main_bal + ", " +
                "TigoShopVisibleMenus=" + this.TigoShopVisibleMenus +
                " )"
    }

}

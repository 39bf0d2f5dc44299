/*
 * Jackson-read shop details: main balance, subscriber type, data, SMS, voice and bonus plans, and
 * visible menus.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra response keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TigoShopData (
    @JsonProperty("main_bal") val main_bal: String?,
    @JsonProperty("data") val shopdata: PlanData?=null,
    @JsonProperty("sms") val shopsms: PlanData?=null,
    @JsonProperty("voice") val shopvoice: PlanData?=null,
    @JsonProperty("bonus") val shopbonus: PlanData?=null,
    @JsonProperty("subscriber_type") val subscriber_type: String?=null,
    @JsonProperty("TigoShopVisibleMenus") val TigoShopVisibleMenus: List<Shopmenu>?

) {
    /**
     * Shows only the balance and the menus, leaving out the four plans and the subscriber type.
     */
    override fun toString() =
        "TigoShopData(main_bal=$main_bal, TigoShopVisibleMenus=$TigoShopVisibleMenus )"



}

/*
 * Holds a Jackson-deserialized group of optional sections keyed balance, chapchap, TigoName and
 * bundle; unknown keys are ignored and any absent key leaves its field null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OfferGroup(
    @JsonProperty("balance")
    val balance: TigoShopResponse? = null,
    @JsonProperty("chapchap")
    val chapchap: ChapChapResponse? = null,
    @JsonProperty("TigoName")
    val tigoname: String? = null,
    @JsonProperty("bundle")
    val bundle: BuybundleResponse? = null
)

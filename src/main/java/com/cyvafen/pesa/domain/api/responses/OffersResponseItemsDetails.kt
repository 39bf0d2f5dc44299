/*
 * Holds the pop-up texts of one offer plus the IniteText value. Every field defaults to null, so
 * details with missing keys still parse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponseItemsDetails (
    @JsonProperty("PopUpDesc")
    val popUpDesc : String? = null,

    @JsonProperty("PopUpOfferCodeText")
    val popUpOfferCodeText : String? = null,

    @JsonProperty("PopUpButtonText")
    val popUpButtonText : String? = null,

    @JsonProperty("IniteText")
    val initeText : String? = null
)

package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to null, so a partial offer still parses; OfferAmount stays a string, so
 * callers must convert it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponseItems (

    @JsonProperty("OfferName")
    val OfferName : String? = null,

    @JsonProperty("OfferType")
    val OfferType : String? = null,

    @JsonProperty("OfferCode")
    val OfferCode : String? = null,

    @JsonProperty("OfferAmount")
    val OfferAmount : String? = null,

    @JsonProperty("OfferImageURL")
    val OfferImageURL : String? = null,

    @JsonProperty("OfferButtonText")
    val OfferButtonText : String? = null,

    @JsonProperty("OfferTitle")
    val OfferTitle : String? = null,

    @JsonProperty("OfferDesc")
    val OfferDesc : String? = null,

    @JsonProperty("Details")
    val Details : OffersResponseItemsDetails? = null


    )

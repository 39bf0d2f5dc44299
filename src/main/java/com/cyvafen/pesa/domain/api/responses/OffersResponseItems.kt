package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to null, so a partial offer still parses; offerAmount stays a string, so
 * callers must convert it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponseItems (

    @JsonProperty("OfferName")
    val offerName : String? = null,

    @JsonProperty("OfferType")
    val offerType : String? = null,

    @JsonProperty("OfferCode")
    val offerCode : String? = null,

    @JsonProperty("OfferAmount")
    val offerAmount : String? = null,

    @JsonProperty("OfferImageURL")
    val offerImageURL : String? = null,

    @JsonProperty("OfferButtonText")
    val offerButtonText : String? = null,

    @JsonProperty("OfferTitle")
    val OfferTitle : String? = null,

    @JsonProperty("OfferDesc")
    val offerDesc : String? = null,

    @JsonProperty("Details")
    val details : OffersResponseItemsDetails? = null


    )

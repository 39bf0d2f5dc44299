package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * expDate stays a raw string and is not parsed here. Each text field is separately nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class offerpopupdata(
    @JsonProperty("OfferTextSW") var offerTextSW: String? = null,
    @JsonProperty("ExpDate") var expDate: String? = null,
    @JsonProperty("OfferTextEN") var offerTextEN: String? = null,

)

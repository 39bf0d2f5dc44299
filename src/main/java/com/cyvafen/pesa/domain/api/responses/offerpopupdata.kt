package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ExpDate stays a raw string and is not parsed here. Each text field is separately nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class offerpopupdata(
    @JsonProperty("OfferTextSW") var OfferTextSW: String? = null,
    @JsonProperty("ExpDate") var ExpDate: String? = null,
    @JsonProperty("OfferTextEN") var OfferTextEN: String? = null,

)

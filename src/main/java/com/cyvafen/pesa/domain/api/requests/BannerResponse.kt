/*
 * Maps the JSON object under the "Response" key for Jackson.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Other keys are ignored, and mResponse is null when "Response" is missing or null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerResponse (
        @JsonProperty("Response")  val mResponse: BannerDataResponse?
)

/*
 * Jackson maps four feature lists, each a string array under its own key.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An absent key leaves that array null, not empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

class WhiteListFeature(
    @JsonProperty("EntityOnboarding") var entityOnboarding: Array<String>? = null,
    @JsonProperty("MerchantOnboarding") var merchantOnboarding:Array<String>? = null,
    @JsonProperty("MinorRegistration") var minorRegistration: Array<String>? = null,
    @JsonProperty("SimSwap") var simSwap: Array<String>? = null
)

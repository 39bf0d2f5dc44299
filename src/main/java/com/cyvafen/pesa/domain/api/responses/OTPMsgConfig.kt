/*
 * Holds an OTP message in English and Swahili; as a data class, its equality and copy cover both
 * strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OTPMsgConfig (
    @JsonProperty("MessageEN")
    var message_english: String? = null,
    @JsonProperty("MessageSW")
    var message_swahili: String? = null
)

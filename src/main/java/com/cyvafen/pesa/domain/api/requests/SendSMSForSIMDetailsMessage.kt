/*
 * Holds the optional fields that SendSMSForSIMDetails nests as Message. Jackson writes each one
 * under the name in its getter annotation.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SendSMSForSIMDetailsMessage(
    @get:JsonProperty("MSISDN") val MSISDN: String? = null,
    @get:JsonProperty("SpokenLang") val SpokenLang: String? = null,
    @get:JsonProperty("ICCID") val ICCID: String? = null,
    @get:JsonProperty("PIN") val PIN: String? = null,
    @get:JsonProperty("PUK") val PUK: String? = null
)

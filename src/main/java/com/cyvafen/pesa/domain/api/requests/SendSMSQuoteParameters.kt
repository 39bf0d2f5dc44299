package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Parameters used with the "SendSMSQuote" function
 */
data class SendSMSQuoteParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("SharePrice") val SharePrice: String,
    @get:JsonProperty("TotalAmount") val totalAmount: String,
    @get:JsonProperty("TotalShares") val totalShares: String
) :
    ContainingSessionToken<SendSMSQuoteParameters> {

    /**
     * Returns a new instance with only the token replaced. Price, amount and share fields are
     * carried over, and this object is left unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Truncate some fields so this object can be printed to logs safely
     */
    override fun toString(): String = "SetKYCInfoParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}

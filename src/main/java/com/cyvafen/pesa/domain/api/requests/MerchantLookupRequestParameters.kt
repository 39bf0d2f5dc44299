/*
 * Carries a merchant lookup request body with a session token, a utility reference and an optional
 * remark, serialized under capitalized JSON keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class MerchantLookupRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("UtilityRef") val utilityRef: String,
    @get:JsonProperty("Remark") val remark: String? = null,
) : ContainingSessionToken<MerchantLookupRequestParameters> {
    /**
     * Builds a copy with only the token replaced; utilityRef and remark carry over unchanged.
     */
    override fun withUpdatedToken(newToken: String): MerchantLookupRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Only the token is printed, through truncateToken; utilityRef and remark always show
        // fixed text, even when remark is null.
        return "MerchantLookupRequestParameters(sessionToken='${sessionToken.truncateToken()}', utilityRef=[obfuscated], remark=[obfuscated])"
    }
}

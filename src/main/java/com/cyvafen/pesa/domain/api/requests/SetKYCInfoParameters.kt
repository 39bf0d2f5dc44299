/*
 * Holds the user's KYC details as a request body, each field serialized through its getter under
 * the JSON key named in its annotation, with DeclarationDSE the only Boolean among seventeen
 * strings. Through ContainingSessionToken the token can be replaced while every other field stays
 * as given. The toString override emits the class name and a truncated token only, so none of the
 * personal fields appear in its output.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Parameters to use with function "SetKYCInfo" holding KYC information of the user.
 */
data class SetKYCInfoParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("FirstName") val firstName: String,
    @get:JsonProperty("LastName") val lastName: String,
    @get:JsonProperty("MiddleName") val middleName: String,
    @get:JsonProperty("MSISDN") val MSISDN: String,
    @get:JsonProperty("AlternateMSISDN") val AlternateMSISDN: String,
    @get:JsonProperty("Gender") val gender: String,
    @get:JsonProperty("DOB") val DOB: String,
    @get:JsonProperty("ProofType") val ProofType: String,
    @get:JsonProperty("ProofNumber") val proofNumber: String,
    @get:JsonProperty("Address") val address: String,
    @get:JsonProperty("Country") val country: String,
    @get:JsonProperty("City") val city: String,
    @get:JsonProperty("Nationality") val nationality: String,
    @get:JsonProperty("CSDNumber") val CsdNumber: String,
    @get:JsonProperty("OperationType") val OperationType: String,
    @get:JsonProperty("DeclarationDSE") val DeclarationDSE: Boolean,
    @get:JsonProperty("Email") val email: String
) : ContainingSessionToken<SetKYCInfoParameters> {


    /**
     * copy rebuilds all eighteen fields with only sessionToken changed, so the original request is
     * left as it was.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Truncate some fields so this object can be printed to logs safely
     */
    override fun toString(): String = "SetKYCInfoParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}

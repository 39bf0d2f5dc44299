/*
 * Holds the request body for an identity validation call, which Jackson serializes using the
 * getter-level JsonProperty names, so each JSON key matches its property name exactly, including
 * the capitalized IssuingCountry. Required fields are non-null Strings and optional ones default
 * to null, while appVersion and the four location fields are var so they can be filled in after
 * construction.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class, equals, hashCode and copy cover every constructor property; only toString is
 * replaced.
 */
data class NIDAValidateRequestParameters (
    @get:JsonProperty ("index_Finger") val index_Finger: String,
    @get:JsonProperty ("bioImage") val bioImage: String? = null,
    @get:JsonProperty ("idType") val idType: String,
    @get:JsonProperty ("idProofNumber") val idProofNumber: String? = null,
    @get:JsonProperty ("channelId") val channelId: String,
    @get:JsonProperty ("format") val format: String? = null,
    @get:JsonProperty ("createUser") val createUser: String? = null,
    @get:JsonProperty ("requestFrom") val requestFrom: String? = null,
    @get:JsonProperty ("registrationType") val registrationType: String,
    @get:JsonProperty ("retailerMsisdn") val retailerMsisdn: String,
    @get:JsonProperty ("retailerName") val retailerName: String,
    @get:JsonProperty ("validationFor") val validationFor: String,
    @get:JsonProperty ("customerMsisdn") val customerMsisdn: String,
    @get:JsonProperty ("isFirstRequest")val isFirstRequest: Boolean? = null,
    @get:JsonProperty ("rqCode") val rqCode: String? = null,
    @get:JsonProperty ("answerAuthString") val answerAuthString: String? = null,
    @get:JsonProperty ("IssuingCountry") val IssuingCountry: String? = null,
    @get:JsonProperty ("appVersion") var appVersion: String?=null,
    @get:JsonProperty ("postalCode") var postalCode: String?=null,
    @get:JsonProperty ("region") var region: String?=null,
    @get:JsonProperty ("district") var district: String?=null,
    @get:JsonProperty ("ward") var ward: String?=null
) {
    // Logs show only six fields followed by a fixed placeholder, so the remaining values never
    // appear in the text.
    override fun toString() : String {
        // Null optional values print as the word null inside the quotes, for example
        // bioImage='null'.
        return "RegistrationVerifyRequestParameters((issuingCountry=\'${IssuingCountry}\'" +
                ",customerMsisdn=\'${customerMsisdn}\'" +
                ",validationFor=\'${validationFor}\', " +
                "registrationType=\'${registrationType}\', " +
                "index_Finger=\'${index_Finger}\', " +
                "bioImage=\'${bioImage}\',[other sensitive data obfuscated])"
    }
}

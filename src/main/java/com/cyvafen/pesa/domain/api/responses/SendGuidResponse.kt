/*
 * Deserialises a reply carrying an MSISDN and an access token, and passes ErrorCode and ErrorData
 * up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.truncateToken

@JsonIgnoreProperties(ignoreUnknown = true)
class SendGuidResponse(

    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("MSISDN")
    val msisdn: String? = null,
    @JsonProperty("AccessToken")
    val accessToken: String? = null

) : ApiResponse(errorCode, errorData) {

    /**
     * JsonIgnore stops Jackson treating this getter as a property. It does not add super's
     * entries, so only these two pairs are returned.
     */
    @JsonIgnore
    override fun getExpectedNonNullFields() = mapOf(
        Pair("msisdn", msisdn),
        Pair("accessToken", accessToken)
    )

    /**
     * The token appears only through truncateToken, or as null when absent because of the safe
     * call.
     */
    override fun toString() = "${type()}(accessToken=${accessToken?.truncateToken()}, [other sensitive data obfuscated]) : ${super.toString()}"
}

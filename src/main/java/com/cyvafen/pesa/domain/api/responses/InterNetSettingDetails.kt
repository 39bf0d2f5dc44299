/*
 * Receives an error pair plus customer type, customer status, status, message and full name as
 * read-only strings bound through constructor parameters.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ignoreUnknown stops deserialization failing on extra keys, and each parameter defaults to null,
 * so any omitted key leaves its value null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InterNetSettingDetails(

    @param:JsonProperty("ErrorCode") val errorCode: String? = null,
    @param:JsonProperty("ErrorData") val errorData: String? = null,


    @param:JsonProperty("CustomerType") val CustomerType: String? = null,
    @param:JsonProperty("CustomerStatus") val customerStatus: String? = null,
    @param:JsonProperty("Status") val Status: String? = null,
    @param:JsonProperty("Message") val Message: String? = null,
    @param:JsonProperty("FullName") val FullName: String? = null

)

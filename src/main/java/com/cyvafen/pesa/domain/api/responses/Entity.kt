/*
 * One entity with MSISDN, name and identity document; as a data class, equality and hashCode use
 * all four fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Entity(
    @JsonProperty("MSISDN")
    val msisdn: String?,
    @JsonProperty("TigoName")
    val tigoName: String?,
    @JsonProperty("DocumentType")
    val documentType: String?,
    @JsonProperty("DocumentNumber")
    val documentNumber: String?
) {
    /**
     * Prints only tigoName and documentType; msisdn and documentNumber are kept out of the string.
     */
    override fun toString(): String {
        return "Entity(tigoName=$tigoName, documentType=$documentType, [other sensitive data obfuscated])"
    }
}

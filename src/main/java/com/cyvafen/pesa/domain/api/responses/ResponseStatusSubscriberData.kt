/*
 * Binds one subscriber record from a JSON reply. SIM details, registration data and customer
 * details arrive as nested objects; status, dates and names stay as plain strings with no parsing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field may be absent and defaults to null. finalStatus alone is a var, so code can replace
 * it after Jackson has built the object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSubscriberData(
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("simDetails")
    val simDetails: SIMDetailsSusbcriber? = null,
    @JsonProperty("registrationDTO")
    val registrationDTO: RegistrationDTO? = null,
    @JsonProperty("finalStatus")
    var finalStatus: String? = null,
    @JsonProperty("approvedDate")
    val approvedDate: String? = null,
    @JsonProperty("msisdn")
    val msisdn: String? = null,
    @JsonProperty("name")
    val name: String? = null,
    @JsonProperty("createDate")
    val createDate: String? = null,
    @JsonProperty("changeDate")
    val changeDate: String? = null,
    @JsonProperty("lastName")
    val lastName: String? = null,
    @JsonProperty("customerDetails")
    val customerDetails: CustomerDetails? = null
    )

/*
 * Binds a subscriber record for a SIM swap. It keeps the nested SIM, registration and customer
 * objects but carries no msisdn, name or change dates, and it adds representationType.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All fields default to null when absent. Only finalStatus is mutable after Jackson fills the
 * object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSubscriberDataSIMSwap(
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("simDetails")
    val simDetails: SIMDetailsSusbcriber? = null,
    @JsonProperty("registrationDTO")
    val registrationDTO: RegistrationDTOSIMSwap? = null,
    @JsonProperty("finalStatus")
    var finalStatus: String? = null,
    @JsonProperty("approvedDate")
    val approvedDate: String? = null,
    @JsonProperty("customerDetails")
    val customerDetails: CustomerDetails? = null,
    @JsonProperty("representationType")
    val representationType: String? = null
    )

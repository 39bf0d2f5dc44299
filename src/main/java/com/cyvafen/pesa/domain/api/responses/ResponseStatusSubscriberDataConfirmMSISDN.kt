/*
 * Binds a subscriber record with the same fields and JSON names as ResponseStatusSubscriberData.
 * The difference is that registrationDTO is read into RegistrationDTOConfirmMSISDN.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped and missing ones stay null. finalStatus is the only field that
 * can be reassigned after parsing; the rest are fixed at construction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSubscriberDataConfirmMSISDN(
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("simDetails")
    val simDetails: SIMDetailsSusbcriber? = null,
    @JsonProperty("registrationDTO")
    val registrationDTO: RegistrationDTOConfirmMSISDN? = null,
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

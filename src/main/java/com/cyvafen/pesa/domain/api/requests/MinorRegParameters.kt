/*
 * Holds the request data for registering a minor's SIM subscription as one mutable, all-nullable
 * bean that Jackson turns into JSON. It carries the agent and customer numbers, personal and
 * identity-document details, location, loss and SIM-swap data, approval status, device and channel
 * metadata, and document or image payloads as strings. Every property defaults to null, so a
 * caller can build an empty instance and fill only the fields its flow needs.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MinorRegParameters (

    @get:JsonProperty("freelancerMsisdn") var freelancerMsisdn: String? = null,
    @get:JsonProperty("customerMsisdn") var customerMsisdn: String? = null,
    @get:JsonProperty("iccid") var iccid: String? = null,
    @get:JsonProperty("firstName") var firstName: String? = null,
    @get:JsonProperty("lastName") var lastName: String? = null,
    @get:JsonProperty("gender") var gender: String? = null,
    @get:JsonProperty("dob") var dob: String? = null,
    @get:JsonProperty("nationality") var nationality: String? = null,
    @get:JsonProperty("documentType") var documentType: String? = null,
    @get:JsonProperty("idProofNumber") var idProofNumber: String? = null,
    @get:JsonProperty("idProofExpiryDateTime") var idProofExpiryDateTime: String? = null,
    @get:JsonProperty("diplomaticID") var diplomaticID: String? = null,
    @get:JsonProperty("diplomaticIDExpiryDateTime") var diplomaticIDExpiryDateTime: String? = null,
    @get:JsonProperty("region") var region: String? = null,
    @get:JsonProperty("district") var district: String? = null,
    @get:JsonProperty("ward") var ward: String? = null,
    @get:JsonProperty("postalCode") var postalCode: String? = null,
    @get:JsonProperty("altContactNumber") var altContactNumber: String? = null,
    @get:JsonProperty("subscriberType") var subscriberType: String? = null,
    @get:JsonProperty("registrationType") var registrationType: String? = null,
    @get:JsonProperty("representationType") var representationType: String? = null,
    @get:JsonProperty("relationship") var relationship: String? = null,
    @get:JsonProperty("policeErvNumber") var policeErvNumber: String? = null,
    @get:JsonProperty("policeReferenceNumber") var policeReferenceNumber: String? = null,
    @get:JsonProperty("rbNumber") var rbNumber: String? = null,
    @get:JsonProperty("controlNumber") var controlNumber: String? = null,
    @get:JsonProperty("lossLocation") var lossLocation: String? = null,
    @get:JsonProperty("lossRegion") var lossRegion: String? = null,
    @get:JsonProperty("dateOfLoss") var dateOfLoss: String? = null,
    @get:JsonProperty("simSwapReason") var simSwapReason: String? = null,
    @get:JsonProperty("l1ApprovalRejectStatus") var l1ApprovalRejectStatus: String? = null,
    @get:JsonProperty("l1RejectReason") var l1RejectReason: String? = null,
    @get:JsonProperty("appVersion") var appVersion: String? = null,
    @get:JsonProperty("longitude") var longitude: String? = null,
    @get:JsonProperty("latitude") var latitude: String? = null,
    @get:JsonProperty("remoteIp") var remoteIp: String? = null,
    @get:JsonProperty("imei") var imei: String? = null,
    @get:JsonProperty("channelId") var channelId: String? = null,
    @get:JsonProperty("languageId") var languageId: String? = null,
    @get:JsonProperty("idProofDoc") var idProofDoc: String? = null,
    @get:JsonProperty("customerImage") var customerImag: String? = null,
    @get:JsonProperty("diplomaticIDDoc") var diplomaticIDDoc: String? = null,
    @get:JsonProperty("authorizationLetterDoc") var authorizationLetterDoc: String? = null,
    @get:JsonProperty("customerSignature") var customerSignature: String? = null


    ) {

    // This overrides the generated data-class toString and returns fixed text with no field
    // values. As a result, logging or string-formatting an instance never prints numbers, names,
    // ID details or document contents.
    override fun toString(): String = "MinorRegParameters([other sensitive data obfuscated])"
}

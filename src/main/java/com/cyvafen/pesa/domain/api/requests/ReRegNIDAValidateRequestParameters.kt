/*
 * Holds the parameters of a re-registration validation request, including ID proof and fingerprint
 * fields, serialized by Jackson under the JSON names given on each getter. Required values are
 * non-null constructor parameters, while optional ones default to null. The overridden toString
 * decides what appears when an instance is logged, so the biometric image and authentication
 * fields stay out of that text.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class ReRegNIDAValidateRequestParameters(

    @get:JsonProperty("retailerMsisdn")
    val retailerMsisdn : String,
    @get:JsonProperty("validationFor")
    val validationFor : String,

    /* ------------------------------------- RE-REGISTRATION FIELDS ------------------------------------ */
    @get:JsonProperty("languageId")
    val languageId : String,
    @get:JsonProperty("customerMsisdn")
    val customerMsisdn : String,
    @get:JsonProperty("idProofNumber")
    val idProofNumber : String? = null,
    /* -------------------------------- FOR BIMETRICS VALIDATION --------------------------------------------- */
    @get:JsonProperty("index_Finger")
    val index_Finger : String,
    @get:JsonProperty("bioImage")
    val bioImage : String? = null,
    @get:JsonProperty("idType")
    val idType : String,
    @get:JsonProperty("spokenLanguage")
    val spokenLanguage : String,
    @get:JsonProperty("remoteIP")
    val remoteIP : String,
    @get:JsonProperty("longitude")
    val longitude : String,
    @get:JsonProperty("latitude")
    val latitude : String,
    @get:JsonProperty("representationType")
    val representationType : String,
    @get:JsonProperty("relationship")
    val relationship : String,
    @get:JsonProperty("customerType")
    val customerType : String,
    @get:JsonProperty("registrationType")
    val registrationType : String,
    @get:JsonProperty("requestFrom")
    val requestFrom : String,
    @get:JsonProperty("channelId")
    val channelId : String,

    @get:JsonProperty("format")
    val format : String? = null,
    @get:JsonProperty("createUser")
    val createUser : String? = null,
    @get:JsonProperty("imei")
    val imei : String? = null,
    @get:JsonProperty("retailerName")
    val retailerName : String,
    @get:JsonProperty("isFirstRequest")
    val isFirstRequest : Boolean? = null,
    @get:JsonProperty("rqCode")
    val rqCode : String? = null,
    @get:JsonProperty("answerAuthString")
    val answerAuthString : String? = null,

    @get:JsonProperty("IssuingCountry")
    val IssuingCountry : String? = null,

    @get:JsonProperty("appVersion")
    var appVersion : String? = null


) {

    // NOTE: FOR ANY REASON IF YOU DUMP THE RESULT TEXT, ENSURE THAT SENSITIVE DATA LIKE BIOMETRICS
    // ARE NOT INCLUDED IN THE LOGS. SO, DO KEEP THE STRING FORMAT IN CHECK!
    override fun toString(): String {
        // Replaces the generated data-class toString, which would print all twenty-seven
        // properties, with one listing sixteen. It leaves out channelId, bioImage,
        // answerAuthString, rqCode, imei, createUser, format, retailerName, isFirstRequest,
        // IssuingCountry and appVersion, so any new property stays out of logs unless added here.
        // A null idProofNumber prints as 'null'.
        return "RegistrationVerifyRequestParameters(" +
                "(customerMsisdn='$customerMsisdn'," +
                "idType='$idType',," +
                "spokenLanguage='$spokenLanguage',," +
                "remoteIP='$remoteIP'," +
                "longitude='$longitude'," +
                "latitude='$latitude'," +
                "representationType='$representationType'," +
                "relationship='$relationship'," +
                "customerType='$customerType',," +
                "registrationType='$registrationType',," +
                "requestFrom='$requestFrom'," +
                "idProofNumber='$idProofNumber'," +
                "languageId='$languageId'," +
                "retailerMsisdn='$retailerMsisdn' ," +
                "validationFor='$validationFor', " +
                "index_Finger='$index_Finger', " +
                "[other sensitive data obfuscated])"
    }
}

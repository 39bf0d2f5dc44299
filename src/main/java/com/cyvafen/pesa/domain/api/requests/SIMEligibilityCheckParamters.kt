/*
 * Builds one request body whose property names match its upper-case JSON keys exactly.
 * CUSTOMER_MSISDN, ICCID, SIMSWAP_REASON and CHANNEL_ID must be given; the other seven fields
 * default to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

 /**
  * Every value, including the IS_ fields, is typed as String and sent as given.
  */
 data class SIMEligibilityCheckParamters (
    @get:JsonProperty("CUSTOMER_MSISDN")
    val CUSTOMER_MSISDN:String,
    @get:JsonProperty("FREELANCER_MSISDN")
    val FREELANCER_MSISDN:String?=null,
    @get:JsonProperty("ICCID")
    val ICCID:String,
    @get:JsonProperty("SIMSWAP_REASON")
    val SIMSWAP_REASON:String,
    @get:JsonProperty("IS_PRE_QUESTION_REQUIRED")
    val IS_PRE_QUESTION_REQUIRED:String?=null,
    @get:JsonProperty("CHANNEL_ID")
    val CHANNEL_ID:String,
    @get:JsonProperty("LANGUAGE_ID")
    val LANGUAGE_ID:String?=null,
    @get:JsonProperty("REQUEST_FOR")
    val REQUEST_FOR:String?=null,
    @get:JsonProperty("IS_MSISDN_NIDA_REGISTERED")
    val IS_MSISDN_NIDA_REGISTERED:String?=null,
    @get:JsonProperty("NIDA_VERIFIED_ID")
    val NIDA_VERIFIED_ID:String?=null,
    @get:JsonProperty("REPRESENTATION_TYPE")
    val REPRESENTATION_TYPE:String?=null
){


    // Hides all customer data from logs
    override fun toString(): String {
        // Only the generated toString is replaced; equals, hashCode and copy still use every
        // field.
        return "SIMEligibilityCheckParamters([other sensitive data obfuscated])"
    }
}

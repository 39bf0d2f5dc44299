/*
 * Holds a flat JSON record of nineteen nullable string settings, each bound to a key of the same
 * name by @JsonProperty. The keys share four prefixes: PI_, TM_, TP_ and CS_. Because every field
 * defaults to null, Kotlin also generates a no-argument constructor, and a key absent from the
 * input leaves its field null. All fields are var, so the object can be changed after it is read.
 * The data class bases equals, hashCode, toString and copy on all nineteen fields.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys in the input that match no field are skipped rather than making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class selfcareMenuSettings(
        @JsonProperty("PI_phoneNumber")
        var PI_phoneNumber: String? = null,

        @JsonProperty("PI_name")
        var PI_name: String? = null,

        @JsonProperty("PI_DOB")
        var PI_DOB: String? = null,

        @JsonProperty("PI_emailAddress")
        var PI_emailAddress: String? = null,

        @JsonProperty("PI_selectedLanguage")
        var PI_selectedLanguage: String? = null,

        @JsonProperty("TM_accountType")
        var TM_accountType: String? = null,

        @JsonProperty("TM_registrationDate")
        var TM_registrationDate: String? = null,

        @JsonProperty("TM_simRegisterStatus")
        var TM_simRegisterStatus: String? = null,

        @JsonProperty("TM_PUK")
        var TM_PUK: String? = null,

        @JsonProperty("TP_changeTigoPesaPIN")
        var TP_changeTigoPesaPIN: String? = null,

        @JsonProperty("TP_TransactionReversal")
        var TP_TransactionReversal: String? = null,

        @JsonProperty("TP_unbarTigoPesaAccount")
        var TP_unbarTigoPesaAccount: String? = null,

        @JsonProperty("TP_resetTigoPesaPIN")
        var TP_resetTigoPesaPIN: String? = null,

        @JsonProperty("TP_eStatement")
        var TP_eStatement: String? = null,

        @JsonProperty("CS_instantChat")
        var CS_instantChat: String? = null,

        @JsonProperty("CS_email")
        var CS_email: String? = null,

        @JsonProperty("CS_facebook")
        var CS_facebook: String? = null,

        @JsonProperty("CS_twitter")
        var CS_twitter: String? = null,

        @JsonProperty("CS_instagram")
        var CS_instagram: String? = null
) {
}

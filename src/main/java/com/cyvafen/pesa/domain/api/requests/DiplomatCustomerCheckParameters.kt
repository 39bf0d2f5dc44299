/*
 * Holds one request body of optional text values: customer name, birth date and address, passport
 * and other ID numbers with expiry, up to five proof documents, and device, location and channel
 * details. Jackson reads each property through its getter, so the name given in each getter
 * annotation is the JSON key. Every property is mutable, so a caller can build the object empty
 * and fill it in before it is serialized.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each property defaults to null, so the no-argument form exists and any field can be left unset.
 * Some Kotlin names differ from their JSON keys: customerMsisdn is written as "msisdn",
 * passportExpiry as "passportExpiryPeriod", diplomaticID as "diplomatID" and diplomaticIDExpiry as
 * "diplomatIDExpiryPeriod".
 */
data class DiplomatCustomerCheckParameters(

    @get:JsonProperty("appVersion")
    var appVersion:String? = null,

    @get:JsonProperty("longitude")
    var longitude:String? = null,

    @get:JsonProperty("latitude")
    var latitude:String? = null,

    @get:JsonProperty("remoteIP")
    var remoteIP:String? = null,

    @get:JsonProperty("channelId")
    var channelId:String? = null,

    @get:JsonProperty("imei")
    var imei:String? = null,

    @get:JsonProperty("chargeType")
    var chargeType:String? = null,

    @get:JsonProperty("iccid")
    var iccid:String? = null,

    @get:JsonProperty("entity")
    var entity:String? = null,

    @get:JsonProperty("event")
    var event:String? = null,

    @get:JsonProperty("languageId")
    var languageId:String? = null,

    @get:JsonProperty("reservationCode")
    var reservationCode:String? = null,

    @get:JsonProperty("isProvisionRequired")
    var isProvisionRequired:String? = null,

    @get:JsonProperty("agentMsisdn")
    var agentMsisdn:String? = null,

    @get:JsonProperty("msisdn")
    var customerMsisdn:String? = null,

    @get:JsonProperty("firstName")
    var firstName:String? = null,

    @get:JsonProperty("middleName")
    var middleName:String? = null,

    @get:JsonProperty("lastName")
    var lastName:String? = null,

    @get:JsonProperty("gender")
    var gender:String? = null,

    @get:JsonProperty("dob")
    var dob:String? = null,

    @get:JsonProperty("country")
    var country:String? = null,

    @get:JsonProperty("idType")
    var idType:String? = null,

    @get:JsonProperty("passportNumber")
    var passportNumber:String? = null,

    @get:JsonProperty("passportExpiryPeriod")
    var passportExpiry:String? = null,

    @get:JsonProperty("diplomatID")
    var diplomaticID:String? = null,

    @get:JsonProperty("diplomatIDExpiryPeriod")
    var diplomaticIDExpiry:String? = null,

    @get:JsonProperty("physicalAddress")
    var physicalAddress:String? = null,

    @get:JsonProperty("ward")
    var ward:String? = null,

    @get:JsonProperty("district")
    var district:String? = null,

    @get:JsonProperty("postalCode")
    var postalCode:String? = null,

    @get:JsonProperty("region")
    var region:String? = null,

    @get:JsonProperty("alternateNumber")
    var alternateNumber:String? = null,

    @get:JsonProperty("email")
    var email:String? = null,

    @get:JsonProperty("prefLanguageId")
    var prefLanguageId:String? = null,

    @get:JsonProperty("proofDocument1")
    var proofDocument1:String ? = null,

    @get:JsonProperty("proofDocument2")
    var proofDocument2:String? = null,

    @get:JsonProperty("proofDocument3")
    var proofDocument3:String? = null,

    @get:JsonProperty("proofDocument4")
    var proofDocument4:String? = null,

    @get:JsonProperty("proofDocument5")
    var proofDocument5:String? = null
)
{
    // Replaces the data class's generated toString, which would print every property value, with a
    // fixed text that shows no field values. The generated equals, hashCode, copy and componentN
    // functions still cover all constructor properties.
    override fun toString(): String {
        return "DiplomatCustomerCheckParameters([other sensitive data obfuscated])"
    }


}

/*
 * Holds the JSON body for creating a subscriber number, with values written under keys such as
 * SelectedMsisdn, IMSI and KI. sessionToken is the only required field, and every other field
 * defaults to null. Through ContainingSessionToken, withUpdatedToken returns the same request with
 * a new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateSubscriberNumberParameters(

    @get:JsonProperty("SelectedMsisdn") val SelectedMsisdn: String? = null,
    @get:JsonProperty("IMSI") val IMSI: String? = null,
    @get:JsonProperty("KI") val KI: String? = null,
    @get:JsonProperty("FirstName") val firstName: String? = null,
    @get:JsonProperty("MiddleName") val middleName: String? = null,
    @get:JsonProperty("LastName") val lastName: String? = null,
    @get:JsonProperty("BirthDate") val BirthDate: String? = null,
    @get:JsonProperty("Gender") val gender: String? = null,
    @get:JsonProperty("Address") val address: String? = null,
    @get:JsonProperty("SpokenLang") val SpokenLang: String? = null,
    @get:JsonProperty("Title") val title: String? = null,
    @get:JsonProperty("Email") val email: String? = null,
    @get:JsonProperty("SessionToken") val sessionToken: String

) : ContainingSessionToken<CreateSubscriberNumberParameters> {
  /**
   * Copy with just sessionToken replaced. toString masks KI, the session token and personal
   * data.
   */
  override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

  /**
   * Only SpokenLang is printed with its real value. Every other field, including the name, birth,
   * address and contact fields grouped under personalData, shows a fixed *** whether it holds a
   * value or is null.
   */
  override fun toString() =
      "CreateSubscriberNumberParameters(SelectedMsisdn=***, IMSI=***, KI=***, personalData=***, " +
          "SpokenLang=$SpokenLang, sessionToken=***)"
}

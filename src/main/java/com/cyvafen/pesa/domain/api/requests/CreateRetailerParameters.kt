/*
 * Holds the JSON body for creating a retailer, with each value written by Jackson under the key
 * named on its getter. Only retailerMsisdn is required, and every other field defaults to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateRetailerParameters(
    @get:JsonProperty("retailerMsisdn") val retailerMsisdn: String,
    @get:JsonProperty("retailerLevel") val retailerLevel: String? = null,
    @get:JsonProperty("role") val role: String? = null,
    @get:JsonProperty("retailerEngrafiId") val retailerEngrafiId: String? = null,
    @get:JsonProperty("retailerNin") val retailerNin: String? = null,
    @get:JsonProperty("retailerParentMsisdn") val retailerParentMsisdn: String? = null,
    @get:JsonProperty("languageId") val languageId: String? = null,
    @get:JsonProperty("businessLocation") val businessLocation: String? = null,
    @get:JsonProperty("businessRegNo") val businessRegNo: String? = null
) {

  /**
   * Prints none of the field values, so logging an instance shows no retailer data.
   */
  override fun toString() =
      "JsonProperty([other sensitive data obfuscated])"

}

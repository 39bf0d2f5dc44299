/*
 * Holds one entity's account number from the entityDetails list; it stays null when the key is
 * absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantEntityDetails(
    @JsonProperty("entityAccountNumber")
    var entityAccountNumber: String? = null
)

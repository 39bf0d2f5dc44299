/*
 * Holds the list read from the entityDetails key; it is null when the key is absent and empty for
 * an empty array.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantResponseData(
    @JsonProperty("entityDetails")
    var merchantEntityList: List<MerchantEntityDetails>? = null
)

/*
 * Holds a record count, which stays a string, and the nested merchant data; both properties
 * default to null and can be changed.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantData(
    @JsonProperty("totalNumberOfRecords")
    var totalRecords: String? = null,
    @JsonProperty("respData")
    var respData: MerchantResponseData? = null
)

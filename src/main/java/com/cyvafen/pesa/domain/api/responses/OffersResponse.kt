/*
 * Carries the offers list under the Response key, with the error fields passed to ApiResponse; the
 * list defaults to null when the key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OffersResponse (
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty ("Response")
    val mResponse : List<OffersResponseItems>? = null
    ) : ApiResponse(errorCode,errorData)

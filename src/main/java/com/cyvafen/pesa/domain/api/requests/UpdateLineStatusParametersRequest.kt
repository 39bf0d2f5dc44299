/*
 * Wraps a nullable list of possibly-null line-status updates under the JSON key request.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateLineStatusParametersRequest(
    @get:JsonProperty("request")
    var request: List<UpdateLineStatusParameters?>? = null,
)

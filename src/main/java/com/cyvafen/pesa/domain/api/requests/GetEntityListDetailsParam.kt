/*
 * Carries optional paging and filter values for an entity list request; each defaults to null, and
 * Jackson writes each one under the JSON name on its getter.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class GetEntityListDetailsParam (
   @get:JsonProperty("pageNumber") val pageNumber : String? = null,
   @get:JsonProperty("perPageCount") val perPageCount : String? = null,
   @get:JsonProperty("entityName") val entityName: String? = null,
   @get:JsonProperty("entityAccountNumber") val entityAccountNumber : String? = null,
   @get:JsonProperty("entityStatus") val entityStatus: String? = null
)

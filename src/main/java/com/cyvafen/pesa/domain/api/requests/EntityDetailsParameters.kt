/*
 * Bundles an entity's details with officer, address, contact and document lists into one JSON
 * body, and every part may be left null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class EntityDetailsParameters(
    @get:JsonProperty("entityDetails")
    var entityDetails: EntityDetails?=null,
    @get:JsonProperty("entityOfficerDetails")
    var entityOfficerDetails: List<EntityVerifyingOfficer>?=null,
    @get:JsonProperty("entityAddressDetails")
    var entityAddressDetails: List<EntityAddressDetails>?=null,
    @get:JsonProperty("entityContactDetails")
    var entityContactDetails: List<EntityContactDetails>?=null,
    @get:JsonProperty("entityDocumentDetails")
    var entityDocumentDetails: List<EntityDocumentDetails>?=null
)

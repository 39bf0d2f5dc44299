/*
 * Carries an entity update request: an action and server id as read-only strings, plus entity
 * fields, officer and document lists, each defaulting to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class EntityDetailsUpdateParameters(
    @get:JsonProperty("action")
    val action:String?=null,
    @get:JsonProperty("serverId")
    val serverId:String?=null,
    @get:JsonProperty("entityDetails")
    var entityDetails: UpdateEntityDetails?=null,
    @get:JsonProperty("entityOfficerDetails")
    var entityOfficerDetails: List<EntityVerifyingOfficer>?=null,

    @get:JsonProperty("entityDocumentDetails")
    var entityDocumentDetails: List<EntityDocumentDetails>?=null
)

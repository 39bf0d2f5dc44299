/*
 * Carries one entity document's details as a Jackson-mapped data object. Each nullable property is
 * serialized under the JSON key named on its getter, and attached files are held as a list of
 * EntityDocumentUrls entries.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Each var
 * keeps a setter, which lets Jackson build the object empty and then fill it field by field.
 */
data class EntityDocumentDetails(


    @get:JsonProperty("entityDocumentType")
    var entityDocumentType: String? = null,

    @get:JsonProperty("entityDocumentNumber")
    var entityDocumentNumber: String? = null,

    @get:JsonProperty("entityDocumentStartDate")
    var entityDocumentStartDate: String? = null,

    @get:JsonProperty("entityDocumentEndDate")
    var entityDocumentEndDate: String? = null,

    @get:JsonProperty("entityDocumentUrls")
    var entityDocumentUrls: List<EntityDocumentUrls>? = null,

    @get:JsonProperty("entityDocumentVerifyStatusDesc")
    var entityDocumentVerifyStatusDesc: String? = null,

    @get:JsonProperty("entityDocumentVerifiedByFN")
    var entityDocumentVerifiedByFN: String? = null,

    @get:JsonProperty("entityDocumentVerifiedByLN")
    var entityDocumentVerifiedByLN: String? = null,

    @get:JsonProperty("entityDocumentVerifiedByNIN")
    var entityDocumentVerifiedByNIN: String? = null,

    @get:JsonProperty("verificationStatus")
    var verificationStatus: String? = null,

    @get:JsonProperty("status")
    var status: String? = null,

    @get:JsonProperty("statusDescription")
    var statusDescription: String? = null,

    @get:JsonProperty("channelId")
    var channelId: String? = null
)

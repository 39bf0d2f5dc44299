/*
 * Holds one contact entry as seven optional strings mapped to JSON keys of the same names, each
 * defaulting to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Because this is a data class, equals and hashCode compare all seven properties, so two entries
 * with the same values count as equal.
 */
data class EntityContactDetails(
    @get:JsonProperty("entityContactType")
    var entityContactType: String? = null,
    @get:JsonProperty("entityContactMobileNo")
    var entityContactMobileNo: String? = null,
    @get:JsonProperty("entityContactEmailAddress")
    var entityContactEmailAddress: String? = null,
    @get:JsonProperty("status")
    var status: String? = null,
    @get:JsonProperty("verificationStatus")
    var verificationStatus: String? = null,
    @get:JsonProperty("entityContactPreferredLanguageId")
    var entityContactPreferredLanguageId: String? = null,
    @get:JsonProperty("statusDescription")
    var statusDescription: String? = null,
)

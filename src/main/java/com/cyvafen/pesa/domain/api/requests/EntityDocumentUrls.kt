/*
 * Pairs a file name with its image value; both are nullable and serialized under the key named on
 * their getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class EntityDocumentUrls(

    @get:JsonProperty("fileName")
    var fileName: String? = null,

    @get:JsonProperty("image")
    var image: String? = null
)

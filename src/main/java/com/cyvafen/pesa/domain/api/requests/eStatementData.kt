/*
 * Holds one e-statement option for Jackson JSON binding: the display fields are read-only, while
 * email, file type, request type and both flags are var and can be set after the object is built.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class eStatementData(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("fee") val fee: String? = null,
    @JsonProperty("navigation") val navigation: String? = null,
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("shortDesc") val shortDesc: String? = null,
    @JsonProperty("callback") val callback: String? = null,
    @JsonProperty("emaillocal") var email: String? = null,
    @JsonProperty("filetypelocal") var filetype: String? = null,
    @JsonProperty("reuqesttypelocal") var requesttype: String? = null,
    @JsonProperty("isvalidEmail") var isvalidEmail: Boolean? = false,
    @JsonProperty("isLastPosition") var isLastPosition: Boolean? = false
)

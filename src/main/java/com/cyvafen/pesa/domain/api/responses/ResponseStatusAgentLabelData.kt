/*
 * Describes one screen's text: status, name and title as strings, with FieldLabels and
 * ScreenDescription as string lists. Every field is mutable and nullable, so a missing list is
 * null rather than empty.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentLabelData(
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("ScreenName") var screenName: String? = null,
    @JsonProperty("ScreenTitle") var screenTitle: String? = null,
    @JsonProperty("FieldLabels") var fieldLabels: List<String>? = null,
    @JsonProperty("ScreenDescription") var screenDescription: List<String>? = null
) {

}

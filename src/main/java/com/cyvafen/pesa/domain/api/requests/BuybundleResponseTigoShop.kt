/*
 * Jackson-mapped response in which the TabPosition key becomes an Int defaulting to 0 and the
 * Response key becomes an optional list of Buybundle.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class   BuybundleResponseTigoShop(
    @JsonProperty(value = "TabPosition")
    var tabposition:Int?=0,
    @JsonProperty(value = "Response")
    var buybundlelist: List<Buybundle>?=null)

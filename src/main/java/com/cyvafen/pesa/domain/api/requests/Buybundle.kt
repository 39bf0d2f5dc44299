/*
 * Pairs a product name with its list of bundle offers. Jackson reads both fields and ignores
 * unknown keys. Either field stays null when its key is missing.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Buybundle (

    @JsonProperty ("prod_name") var prod_name: String?=null,
    @JsonProperty ("prod_desc") var prod_desc: List<BundleOffer>?=null

)
{
    override fun toString(): String {
        return "Buybundle(prod_name=$prod_name, prod_desc=$prod_desc)"
    }
}

/*
 * Holds one bundle offer read by Jackson, which ignores unknown keys so extra server fields do not
 * break parsing. The offer_type key fills isBluebackground, which defaults to false.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BundleOffer (

    @JsonProperty ("sub_prod_name") var sub_prod_name: String?=null,
    @JsonProperty ("sub_data") var sub_data: List<BundleOfferData>?=null,
    @JsonProperty ("offer_type") var isBluebackground: Boolean?=false

)
{
    override fun toString(): String {
        return "BundleOffer(sub_prod_name=$sub_prod_name, sub_data=$sub_data, isBluebackground=$isBluebackground)"
    }
}

/*
 * Product attribute read from JSON: an id and a price, both kept as nullable strings that stay
 * mutable after parsing; unknown keys are skipped.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductDetial(@JsonProperty("productId")
                         var productId: String?,
                         @JsonProperty("price")
                         var price: String?) {
    override fun toString(): String {
        return "ProductDetial(productId=$productId, price=$price)"
    }
}

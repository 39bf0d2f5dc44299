/*
 * Product description read from JSON: name, description, confirmation text, "Fee_vat" text and a
 * list of ProductDetial entries taken from the "attributes" key. Every field defaults to null, so
 * a key missing from the payload stays null, and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductResponse(@JsonProperty("product_name")
                      val product_name: String? =null,
                      @JsonProperty("description")
                      val description: String? =null,
                      @JsonProperty("ConfirmationText")
                      val ConfirmationText: String? =null,
                      @JsonProperty("Fee_vat")
                      val Fee_vat :String?=null,
                           @JsonProperty("attributes")
                      val productDetail :List<ProductDetial>?=null
                           ) {
    /**
     * Leaves out the productDetail list, so the attributes never appear in this text.
     */
    override fun toString(): String {
        return "ProductResponse(product_name=$product_name, description=$description, ConfirmationText=$ConfirmationText, Fee_vat=$Fee_vat )"
    }
}

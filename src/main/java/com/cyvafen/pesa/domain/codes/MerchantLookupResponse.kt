/*
 * The merchant name and location shown after a lookup, with "?" for missing values.
 */
package com.cyvafen.pesa.domain.codes

data class MerchantLookupResponse(
        val name: String,
        val location: String
)

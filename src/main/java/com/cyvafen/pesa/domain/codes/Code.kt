/*
 * Common shape of a payable merchant code: its kind, merchant identity and location.
 */
package com.cyvafen.pesa.domain.codes

interface Code {
    val type: CodeType
    val merchantName: String
    val merchantId: String
    val location: String
}

/*
 * Holds two mutable nullable values, and toString prints both.
 */
package com.cyvafen.pesa.domain.api.requests

class Customer(var MSISDN: String? = null, var ICCID: String? = null) {
    override fun toString(): String {
        return "Customer [MSISDN=$MSISDN, ICCID=$ICCID]"
    }
}

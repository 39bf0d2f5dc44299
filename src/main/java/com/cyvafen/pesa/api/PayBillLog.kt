/*
 * Builds the log text for a bill payment request with the parameters' string form, produced only
 * when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters

private class PayBillLog(private val parameters: BillPaymentRequestParameters) : (() -> String) {

    override fun invoke(): String = "Bill payment request about to be executed ('$parameters')"
}

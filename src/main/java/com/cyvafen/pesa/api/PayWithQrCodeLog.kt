/*
 * Builds the log text for a QR code payment request with the parameters' string form, produced
 * only when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters

private class PayWithQrCodeLog(private val parameters: QrCodePaymentRequestParameters) : (() -> String) {

    override fun invoke(): String = "QR code payment request about to be executed ('$parameters')"
}

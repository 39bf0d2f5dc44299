/*
 * Fixed log text for a QR scan ending without a result, treated as a cancellation.
 */
package com.cyvafen.pesa.billpay

internal object QrScanCancelledMessage : () -> String {
    override fun invoke() = "No result detected - apparently user cancelled scanning the QR code."
}

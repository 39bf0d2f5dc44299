/*
 * Fixed log text marking the end of one QR scanning attempt.
 */
package com.cyvafen.pesa.billpay

internal object ScanAttemptFinishedLogMessage : () -> String {
    override fun invoke() = "Finished an attempt of scanning a QR code..."
}

/*
 * Lazily logs the raw contents of a successful ZXing scan result, and null contents print as
 * 'null'.
 */
package com.cyvafen.pesa.billpay

import com.google.zxing.integration.android.IntentResult

internal class QrScanSuccessMessage(private val result: IntentResult) : () -> String {
    override fun invoke() =
            "QR code has been scanned successfully and will be processed further: ${result.contents}"
}

/*
 * Lazily builds a log line with the request and result codes of an activity result that the
 * fragment leaves unhandled.
 */
package com.cyvafen.pesa.billpay

internal class UnrecognizedActivityResultLogMessage(
        private val requestCode: Int, private val resultCode: Int) : () -> String {
    override fun invoke() = "Detected an unrecognized activity result, not handled by this Fragment. " +
            "Request code: ${requestCode}, result code: ${resultCode}."
}

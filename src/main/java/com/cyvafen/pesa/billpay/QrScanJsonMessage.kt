/*
 * Lazily renders the scanned JSON object as its compact string for logging.
 */
package com.cyvafen.pesa.billpay

import org.json.JSONObject

internal class QrScanJsonMessage(private val jsonObj: JSONObject) : () -> String {
    override fun invoke() = jsonObj.toString()
}

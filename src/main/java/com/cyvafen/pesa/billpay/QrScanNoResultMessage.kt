/*
 * Fixed log text for an activity result that carried no scan data.
 */
package com.cyvafen.pesa.billpay

internal object QrScanNoResultMessage : () -> String {
    override fun invoke() = "No result detected - possibly request or result codes got messed up?"
}

/*
 * Asks the main activity to dismiss its dialog, packaged as a function value.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity

internal object DismissQrDialog : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.dismissDialog()
    }

}

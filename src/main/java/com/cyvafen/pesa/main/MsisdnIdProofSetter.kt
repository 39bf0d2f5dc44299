/*
 * Copies the text typed into the MSISDN search dialog's et_search_nin field into services as the
 * ID proof number.
 */
package com.cyvafen.pesa.main

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

internal class MsisdnIdProofSetter(
        private val listener: SearchForMsisdnClickListener
): (Services) -> Unit {
    /**
     * The field is read at call time, so the dialog must already be built and shown.
     */
    override fun invoke(services: Services) {
        // No emptiness check is made here; an empty field passes an empty string on.
        services.setIDProofNumber(
            listener.activity.mAlertDialogSearchForMSISDN
                .findViewById<EditText>(R.id.et_search_nin).text.toString())
    }
}

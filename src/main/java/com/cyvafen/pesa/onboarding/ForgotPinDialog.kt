/*
 * Shows a forgot-PIN dialog whose body text is a string resource chosen by the caller. Its confirm
 * button dials the supplied support number and then dismisses. dismiss is overridden so that the
 * caller's onDismiss callback runs before the base dismissal.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.callNumber

class ForgotPinDialog(
        context: Context,
        @StringRes private val messageId: Int,
        private val supportNumber: String,
        private val onDismiss: () -> Unit
) : Dialog(context, R.layout.forgot_pin_dialog, R.string.forgot_your_pin, dialogButtonsSetup = DialogButtonsSetup(confirmButtonTextId = R.string.ok)) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.message).text = context.getText(messageId)
    }

    override fun onConfirmClicked() {
        context.callNumber(supportNumber)
        dismiss()
    }

    override fun dismiss() {
        // The callback runs ahead of super.dismiss, also when the confirm button closes the
        // dialog.
        onDismiss()
        super.dismiss()
    }
}

/*
 * Dialog that asks for a new email twice and shows field errors from the given form content. On
 * confirm, it passes both entries to the callback without comparing them.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.content.Context
import android.os.Bundle

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.tieDoneActionTo

import kotlinx.android.synthetic.main.change_email_dialog.*

class TigoappChangeEmailDialog(
    context: Context,
    private val content: ChangeEmailFormContent,
    private val onConfirm: (String, String) -> Unit
) : Dialog(context, R.layout.change_email_dialog, R.string.email_change) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Errors are cleared first because both fields render into the same error view.
        error_messages.clearErrors()
        new_email.render(content.newEmail, error_messages, R.string.new_email, false)
        repeat_email.render(content.repeatEmail, error_messages, R.string.email, false)
        repeat_email.tieDoneActionTo(confirm)
    }

    override fun onConfirmClicked() {
        onConfirm(new_email.text.replace("\\s".toRegex(), ""), repeat_email.text.replace("\\s".toRegex(), ""))
    }
}

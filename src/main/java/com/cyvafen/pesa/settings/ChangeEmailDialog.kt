/*
 * Shows a form for changing the email address, with a new-email field and a repeat field, both
 * filled from the given content. The two fields list their errors in one shared view. Confirming
 * passes the two typed strings to the callback, new first and then repeat, without checking them
 * here.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.ChangeEmailFormContent
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.validation.ErrorMessagesView

class ChangeEmailDialog(context: Context,
                        private val content: ChangeEmailFormContent,
                        private val onConfirm: (String, String) -> Unit) : Dialog(context, R.layout.change_email_dialog, R.string.email_change)
{
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// Empties the shared error list before both fields render into it.
		findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()

		content.let {
			findViewById<CaptionedSubmission>(R.id.new_email).render(it.newEmail, findViewById(R.id.error_messages), R.string.new_email, false)
			findViewById<CaptionedSubmission>(R.id.repeat_email).render(it.repeatEmail, findViewById(R.id.error_messages), R.string.email, false)
			// Only the repeat field, the last one in the form, has its done action tied to the
			// confirm button.
			findViewById<CaptionedSubmission>(R.id.repeat_email).tieDoneActionTo(findViewById<Button>(R.id.confirm))
		}
	}

	override fun onConfirmClicked()
	{
		onConfirm(findViewById<CaptionedSubmission>(R.id.new_email).text, findViewById<CaptionedSubmission>(R.id.repeat_email).text)
	}
}

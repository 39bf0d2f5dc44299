/*
 * A dialog that asks for a PIN. On creation it renders the given validatable field into its input,
 * and on confirm it hands the entered text to the submit callback. On cancel or back, it calls the
 * cancel callback before the base dialog's own handling runs.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import kotlinx.android.synthetic.main.pin_input_dialog.*

class PinSubmissionDialog(
	context: Context,
	private val pin: ValidatableField<String>,
	private val onPinSubmitted: (String) -> Unit,
	private val onCancelled: () -> Unit
) : Dialog(context, R.layout.pin_input_dialog, R.string.my_activities) {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.pinSubmission.render(this.pin, this.errorMessages, R.string.pin)
		// Touches outside cannot dismiss the dialog, so it can only be left through confirm,
		// cancel or back, and both cancel and back report to onCancelled.
		setCanceledOnTouchOutside(false)
	}

	override fun onConfirmClicked() {
		this.onPinSubmitted(this.pinSubmission.getText())
	}

	override fun onCancelClicked() {
		this.onCancelled()
		super.onCancelClicked()
	}

	override fun onBackPressed() {
		this.onCancelled()
		super.onBackPressed()
	}
}

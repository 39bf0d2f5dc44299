/*
 * Collects the old PIN and a new PIN typed twice, and re-validates whenever a PIN field loses
 * focus or is completed. Each check rebuilds the content from the fields' current text and runs
 * the content's own validate(). It then applies the validate function and re-renders just the
 * field that fired. The confirm button follows the result's isValid. Confirming hands the three
 * raw texts, in old, new, repeat order, to the callback.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.ChangePinFormContent
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class ChangePinDialog(context: Context,
	  private val content: ChangePinFormContent,
	  private val validate: (ChangePinFormContent) -> ChangePinFormContent = content.validate,
	  private val onConfirm: (String, String, String) -> Unit) : Dialog(context, R.layout.change_pin_dialog, R.string.pin_change)
{
	/**
	 * Wraps each field's current text as unvalidated, so any errors come only from the validation
	 * steps applied afterwards.
	 */
	internal fun getCurrentContent() = ChangePinFormContent(
		oldPin = UnvalidatedField(findViewById<PinSubmission>(R.id.old_pin).getText()),
		newPin = UnvalidatedField(findViewById<PinSubmission>(R.id.new_pin).getText()),
		repeatPin = UnvalidatedField(findViewById<PinSubmission>(R.id.repeat_pin).getText())
	)

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		render(content)

		listOf(findViewById<PinSubmission>(R.id.old_pin), findViewById<PinSubmission>(R.id.new_pin), findViewById<PinSubmission>(R.id.repeat_pin)).forEach { input ->
			val binding = { render(getCurrentContent().validate().let(validate), input) }
			input.setOnFocusLostListener(binding)
			input.setPinCompletedListener(binding)
		}
	}

	internal fun render(viewState: ChangePinFormContent, specificPinInput: View? = null)
	{
		// Clears the whole error list, even when only one field is re-rendered after it.
		findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()

		// A null specificPinInput renders all three fields, as onCreate does, and a non-matching
		// container does nothing.
		fun renderPin(container: PinSubmission, action: (PinSubmission) -> Unit) = if (specificPinInput == null || specificPinInput == container) action(container) else {}

		renderPin(findViewById(R.id.old_pin)) { it.render(viewState.oldPin, findViewById(R.id.error_messages), R.string.your_pin, false) }
		renderPin(findViewById(R.id.new_pin)) { it.render(viewState.newPin, findViewById(R.id.error_messages), R.string.new_pin, false) }
		renderPin(findViewById(R.id.repeat_pin)) { it.render(viewState.repeatPin, findViewById(R.id.error_messages), R.string.pin, false) }

		findViewById<Button>(R.id.confirm).isEnabled = viewState.isValid

		if (viewState.isValid)
		{
			// Gives the repeat field's digits a border once the whole form is valid; nothing here
			// restores the old background when the form becomes invalid again.
			findViewById<PinSubmission>(R.id.repeat_pin).getInput().setDigitBackground(R.drawable.border)
		}
	}

	override fun onConfirmClicked()
	{
		onConfirm(findViewById<PinSubmission>(R.id.old_pin).getText(), findViewById<PinSubmission>(R.id.new_pin).getText(), findViewById<PinSubmission>(R.id.repeat_pin).getText())
	}
}

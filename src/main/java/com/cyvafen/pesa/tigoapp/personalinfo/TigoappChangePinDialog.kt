/*
 * Runs a PIN change form in a dialog with three PIN inputs: old, new and repeated. Whenever any
 * input loses focus or completes a PIN, the texts of all three inputs are read into fresh form
 * content and validated. The result is drawn back onto only the input that fired. The confirm
 * button is enabled only when the whole form is valid, and confirm hands the raw texts of the
 * three inputs to the caller.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * validate runs on the result of the content's own validate(), so a caller can add rules on top;
 * by default it is the validate of the content passed in.
 */
class TigoappChangePinDialog(
    context: Context,
    private val content: ChangePinFormContent,
    private val validate: (ChangePinFormContent) -> ChangePinFormContent = content.validate,
    private val onConfirm: (oldPin: String, newPin: String, repeatPin: String) -> Unit
) : Dialog(context, R.layout.change_pin_dialog, R.string.pin_change) {

    /**
     * Rebuilt on every read from what the three inputs currently hold, with each field wrapped as
     * unvalidated.
     */
    private val currentContent: ChangePinFormContent
        get() = ChangePinFormContent(
            oldPin = UnvalidatedField((findViewById<PinSubmission>(R.id.old_pin)).getText()),
            newPin = UnvalidatedField((findViewById<PinSubmission>(R.id.new_pin)).getText()),
            repeatPin = UnvalidatedField((findViewById<PinSubmission>(R.id.repeat_pin)).getText())
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No specific input is passed here, so every field draws the initial content.
        render(content)

        listOf(
            findViewById<PinSubmission>(R.id.old_pin),
            findViewById<PinSubmission>(R.id.new_pin),
            findViewById<PinSubmission>(R.id.repeat_pin)
        ).forEach { submission ->
            val listener = {
                val currentValidatedState = validate(currentContent.validate())
                render(currentValidatedState, submission)
            }

            // Focus loss and a completed PIN trigger the same revalidation.
            submission.setOnFocusLostListener(listener)
            submission.setPinCompletedListener(listener)
        }
    }

    /**
     * With specificPinInput null, all three fields are drawn; otherwise only the matching one is.
     * The shared error view is cleared first, so its messages come only from the fields drawn in
     * this pass.
     */
    private fun render(viewstate: ChangePinFormContent, specificPinInput: View? = null) {
        findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()

        findViewById<PinSubmission>(R.id.old_pin).apply {
            if (specificPinInput == null || specificPinInput == this) {
                render(
                    field = viewstate.oldPin,
                    errorMessages = this@TigoappChangePinDialog.findViewById<ErrorMessagesView>(R.id.error_messages),
                    name = R.string.your_pin,
                    overwritePrevious = false
                )
            }
        }

        findViewById<PinSubmission>(R.id.new_pin).apply {
            if (specificPinInput == null || specificPinInput == this) {
                render(
                    field = viewstate.newPin,
                    errorMessages = this@TigoappChangePinDialog.findViewById<ErrorMessagesView>(R.id.error_messages),
                    name = R.string.new_pin,
                    overwritePrevious = false
                )
            }
        }

        findViewById<PinSubmission>(R.id.repeat_pin).apply {
            if (specificPinInput == null || specificPinInput == this) {
                render(
                    field = viewstate.repeatPin,
                    errorMessages = this@TigoappChangePinDialog.findViewById<ErrorMessagesView>(R.id.error_messages),
                    name = R.string.pin,
                    overwritePrevious = false
                )
            }
        }

        // Enablement follows the validity of the whole form, even on a pass that redraws a single
        // field.
        findViewById<Button>(R.id.confirm).isEnabled = viewstate.isValid

        // Once the form is valid, the repeat input's digits get the border drawable.
        if (viewstate.isValid) {
            findViewById<PinSubmission>(R.id.repeat_pin).getInput().setDigitBackground(R.drawable.border)
        }
    }

    /**
     * Reads the input texts afresh rather than any validated state, so the caller gets exactly
     * what is typed.
     */
    override fun onConfirmClicked() {
        onConfirm(
            findViewById<PinSubmission>(R.id.old_pin).getText(),
            findViewById<PinSubmission>(R.id.new_pin).getText(),
            findViewById<PinSubmission>(R.id.repeat_pin).getText()
        )
    }
}

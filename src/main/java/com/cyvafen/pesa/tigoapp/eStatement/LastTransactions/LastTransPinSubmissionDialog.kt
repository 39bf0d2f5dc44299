/*
 * Dialog that asks for a PIN under the last-five-transactions title, rendering the given
 * validatable PIN field and its error messages into the PIN input layout. Confirm passes the typed
 * text to onPinSubmitted. Cancel and back both call onCancelled before deferring to the base
 * Dialog handling.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.content.Context
import android.os.Bundle

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class LastTransPinSubmissionDialog(
  context: Context,
  private val pin: ValidatableField<String>,
  private val onPinSubmitted: (String) -> Unit,
  private val onCancelled: () -> Unit
) : Dialog(context, R.layout.pin_input_dialog, R.string.last_five_transactions) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val pinSubmission = findViewById<PinSubmission>(R.id.pinSubmission)
    val errorMessages = findViewById<ErrorMessagesView>(R.id.errorMessages)

    pinSubmission.render(pin, errorMessages, R.string.pin)
    // Outside touches are disabled so the dialog cannot close without passing through a handler
    // that reports the outcome to the caller.
    setCanceledOnTouchOutside(false)
  }

  /**
   * Reads the text from the PinSubmission view at click time, not from the pin field passed to the
   * constructor.
   */
  protected override fun onConfirmClicked() =
    onPinSubmitted(findViewById<PinSubmission>(R.id.pinSubmission).getText())

  override fun onCancelClicked() {
    onCancelled()
    super.onCancelClicked()
  }

  override fun onBackPressed() {
    onCancelled()
    super.onBackPressed()
  }
}

/*
 * Shows a dialog that asks for a PIN before deregistering a device, with the message text chosen
 * by the caller through messageId. onCreate fills the message view, then gives the pin field, the
 * error messages view and a validation phrase to the PinSubmission input. On confirm, the text is
 * read back from that same input.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.PinSubmission

class DeregisterDeviceDialog(
    context: Context, private val pin: ValidatableField<String>,
    @StringRes titleId: Int, @StringRes private val messageId: Int,
    private val onConfirm: (pin: String) -> Unit
) : Dialog(
    context,
    R.layout.deregister_device_dialog,
    titleId,
    dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonTextId = R.string.deregister,
        confirmButtonBackgroundResource = R.drawable.caution_button
    )
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.message).text = context.getText(messageId)
        findViewById<PinSubmission>(R.id.pin_input).render(
            pin,
            findViewById(R.id.error_messages),
            R.string.pin_in_validation_phrase
        )
    }

    override fun onConfirmClicked() {
        // The entered text goes straight to onConfirm. Unlike InfoDeviceDialog and
        // PinChangeSuccessDialog, this method never calls dismiss.
        onConfirm(findViewById<PinSubmission>(R.id.pin_input).getText())
    }
}

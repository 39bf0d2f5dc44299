/*
 * Shows a confirmation dialog from the dialog_pin_change_success layout with a single OK button.
 * That button runs onConfirm first and then dismisses the dialog.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

class PinChangeSuccessDialog(context: Context, private val onConfirm: () -> Unit) : Dialog(
    context,
    R.layout.dialog_pin_change_success,
    R.string.confirmation,
    dialogButtonsSetup = DialogButtonsSetup(
        showButtons = ButtonSetup.ONLY_CONFIRM,
        confirmButtonTextId = R.string.ok
    )
) {

    override fun onConfirmClicked() {
        onConfirm()
        dismiss()
    }
}

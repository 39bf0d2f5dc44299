/*
 * Shows the confirmationdialog layout with a confirm-styled button and hands the stored message to
 * the caller's callback when confirmed.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

class ConfirmationDialog(
    context: Context, val message: String, private val onConfirm: (String) -> Unit
) : Dialog(
    context, R.layout.confirmationdialog, dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonTextId = R.string.confirm, confirmButtonBackgroundResource = R.drawable.confirm_button
    )
) {
    override fun onConfirmClicked() {
        // The callback runs before dismiss, so it gets the message while the dialog is still open.
        onConfirm(message)
        dismiss()
    }
}

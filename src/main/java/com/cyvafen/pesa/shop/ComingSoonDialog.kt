package com.cyvafen.pesa.shop

import android.content.Context

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

/**
 * This dialog is generic one. Commonly used to show that some feature is not ready yet for being used by the user.
 */
class ComingSoonDialog(context: Context) : Dialog(context,
        contentId = R.layout.coming_soon_dialog,
        titleId = R.string.coming_soon,
        dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)) {

    /**
     * Confirm only closes the dialog. No callback is involved.
     */
    override fun onConfirmClicked() {
        dismiss()
    }
}

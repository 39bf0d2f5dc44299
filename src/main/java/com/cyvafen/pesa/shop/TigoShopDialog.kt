/*
 * Shows the coming-soon layout with the given text as title and a single OK confirm button, which
 * just dismisses the dialog.
 */
package com.cyvafen.pesa.shop

import android.content.Context

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

class TigoShopDialog(context: Context, mdata: String) :
    Dialog(context,
        R.layout.coming_soon_dialog,
        titleText = mdata,
        dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, confirmButtonTextId = R.string.ok)) {

    override fun onConfirmClicked() {
        dismiss()
    }

}

/*
 * A confirmation dialog whose default layout, title and single OK button come from the constructor
 * defaults. When a partial-success message is given, it replaces the text of the success_message
 * view once the base dialog has been created. Confirming only dismisses the dialog, so any
 * follow-up action is left to whoever shows it.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R

import kotlinx.android.synthetic.main.shop_transaction_confirm_dialog.*

@SuppressLint("ValidFragment")
open class ScratchCardConfirmDialog(context: Context, private val partialSuccessMessage: String? = null,
                                    @LayoutRes private val contentId: Int = R.layout.shop_transaction_confirm_dialog,
                                    dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)
) : Dialog(context = context, contentId = contentId, titleId = R.string.confirmation, dialogButtonsSetup = dialogButtonsSetup) {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // When no message is passed, the layout's own text stays; a subclass that passes another
        // contentId with a message must still have a success_message view.
        if (partialSuccessMessage != null) {
            success_message.text = partialSuccessMessage
        }
    }

    override fun onConfirmClicked() {
        dismiss()
    }
}

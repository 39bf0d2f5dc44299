/*
 * Dialog that hands an API name string to its caller and then closes. Each of its two buttons
 * resolves a different string resource, passes it to onConfirm and dismisses the dialog.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.hide

class TransactionReverseDialog(context: Context, private val onConfirm: (srvName:String)->Unit):Dialog(context,R.layout.tigoapp_transaction_reverse_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared cancel-and-confirm button row is hidden, which leaves only the two reversal
        // buttons.
        findViewById<View>(R.id.buttons_cancel_and_confirm).hide()
        findViewById<Button>(R.id.btn_initiate_reversal).setOnClickListener { onConfirmClicked() }
        // The approve button goes to onCancelClicked, which still calls onConfirm, but with the
        // approve API name.
        findViewById<Button>(R.id.btn_approve_reversal).setOnClickListener { onCancelClicked() }
    }

    override fun onConfirmClicked() {
        onConfirm.invoke(context.getString(R.string.api_name_tigoapp_transaction_reverse))
        // The dialog is dismissed only after the callback has returned.
        dismiss()
    }

    override fun onCancelClicked() {
        onConfirm.invoke(context.getString(R.string.api_name_tigoapp_transaction_reverse_approve))
        dismiss()

    }
}

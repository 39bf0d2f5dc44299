/*
 * Asks the user to confirm removing a named favorite and reports the answer through the
 * actionTaken callback: true from the confirm button, false whenever the dialog stops.
 */
package com.cyvafen.pesa.favorites

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R

class ConfirmRemoveFavoriteDialog(context: Context, private val name: String, private val actionTaken: (wasConfirmed: Boolean) -> Unit) :
    Dialog(context, R.layout.dialog_confirm_remove_favorite, R.string.dear_customer) {

    /**
     * Back presses and taps outside cannot close the dialog.
     */
    init { setCancelable(false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = findViewById<TextView>(R.id.message)
        message.text = context.getString(R.string.are_you_sure_you_want_to_remove, name)
    }

    override fun onConfirmClicked() {
        actionTaken(true)
    }

    // Any other way of closing the dialog counts as a refusal
    override fun onStop() {
        actionTaken(false)
        super.onStop()
    }
}

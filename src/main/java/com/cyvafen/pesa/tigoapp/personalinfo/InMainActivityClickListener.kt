/*
 * On click, reaches the fragment's main activity through inMainActivity and shows a transaction
 * reverse dialog created with the fragment's context.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.view.View
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.tigoapp.TransactionReverse.TransactionReverseDialog

/**
 * Shows the transaction reverse dialog inside the main activity on click.
 */
internal class InMainActivityClickListener(
    private val fragment: PersonalinformationFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        inMainActivity(fragment) {
            showDialog(TransactionReverseDialog(fragment.context) {
                // The dialog's callback value goes to navigator.goTo, with null as the second
                // argument.
                navigator.goTo(
                    it,
                    null
                )
            })
        }
    }
}

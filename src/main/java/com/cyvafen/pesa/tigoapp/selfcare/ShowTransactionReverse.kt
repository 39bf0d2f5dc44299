/*
 * Opens the transaction-reverse dialog on the activity, built from the parent fragment's context
 * and a ReverseNavigation callback bound to that same activity.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.tigoapp.TransactionReverse.TransactionReverseDialog

internal class ShowTransactionReverse(private val parent: SelfCareMenuHandler) :
    (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        // requireContext throws if the fragment has no context at this point.
        activity.showDialog(
            TransactionReverseDialog(
                parent.fragment.requireContext(),
                ReverseNavigation(activity)
            )
        )
    }
}

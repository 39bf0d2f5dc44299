/*
 * Calls hideKeyboard on the main activity it is given and returns nothing.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

private object MoneyTransferFragmentOnViewCreated52: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) { activity.hideKeyboard() }
}

/*
 * A function object that hides the soft keyboard on the given main activity.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

private object HideKeyboardOnContactSelected : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.hideKeyboard()
    }
}

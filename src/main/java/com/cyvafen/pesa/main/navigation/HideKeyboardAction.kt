/*
 * Action that applies the hideKeyboard extension to the supplied MainActivity and returns nothing.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object HideKeyboardAction : (MainActivity) -> Unit {
    override fun invoke(main: MainActivity) {
        main.hideKeyboard()
    }
}

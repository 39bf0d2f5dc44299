/*
 * Action that calls initiatePayWithCode on the supplied MainActivity and returns nothing.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object PayWithCodeAction : (MainActivity) -> Unit {
    override fun invoke(main: MainActivity) {
        main.initiatePayWithCode()
    }
}

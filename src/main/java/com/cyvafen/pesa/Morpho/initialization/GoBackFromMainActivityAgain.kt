/*
 * Asks the main activity's navigator to go back and returns the navigator's Boolean result
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object GoBackFromMainActivityAgain : (MainActivity) -> Boolean {
    override fun invoke(mainActivity: MainActivity): Boolean {
        return mainActivity.navigator.goBack()
    }
}

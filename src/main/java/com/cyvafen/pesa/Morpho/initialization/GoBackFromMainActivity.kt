package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Asks the activity's navigator to go back and returns its result unchanged.
 */
object GoBackFromMainActivity : (MainActivity) -> Boolean {
    override fun invoke(mainActivity: MainActivity): Boolean {
        return mainActivity.navigator.goBack()
    }
}

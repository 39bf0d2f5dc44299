package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Sends the navigator back to its root, passing 0 unchanged.
 */
object GoToRootAction : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(0)
    }
}

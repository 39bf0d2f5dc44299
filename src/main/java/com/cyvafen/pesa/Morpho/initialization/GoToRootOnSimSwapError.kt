package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * On a SIM swap error, returns the navigator to root, passing 0.
 */
internal class GoToRootOnSimSwapError : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(0)
    }
}

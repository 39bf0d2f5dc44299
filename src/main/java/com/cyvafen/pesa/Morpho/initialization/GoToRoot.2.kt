package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Navigates to the root with 0, the same as both outcome-specific objects.
 */
object GoToRoot : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(0)
    }
}

/*
 * Callable that sends the given main activity back to the money tab's root screen.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal class GoToRootOnSimSwapError : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

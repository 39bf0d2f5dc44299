/*
 * Callable that resets the given main activity's navigation to the root of the money tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal class GoToRootAfterReject : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

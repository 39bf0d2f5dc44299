/*
 * Singleton callable that resets the main activity's navigator to the root of the money tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NidaFingerLessMoneyTabRoot : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

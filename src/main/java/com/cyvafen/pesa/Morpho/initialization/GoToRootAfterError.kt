/*
 * Returns the activity's navigator to its root on the money tab, the same call GoToRoot makes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToRootAfterError : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity): Unit = activity.navigator.goToRoot(Navigator.MONEY_TAB)
}

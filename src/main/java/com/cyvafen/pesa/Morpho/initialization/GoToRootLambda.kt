/*
 * Function object that sends the given MainActivity's navigator back to its root, selecting the
 * money tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToRootLambda : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goToRoot(Navigator.MONEY_TAB)
}

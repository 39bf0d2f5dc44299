/*
 * Function object that sends the activity's navigator back to its root on the money tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToRoot : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity): Unit = activity.navigator.goToRoot(Navigator.MONEY_TAB)
}

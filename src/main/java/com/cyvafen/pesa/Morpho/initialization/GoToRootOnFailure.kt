/*
 * Handles failure by sending the activity's navigator back to the root of the money tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToRootOnFailure : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

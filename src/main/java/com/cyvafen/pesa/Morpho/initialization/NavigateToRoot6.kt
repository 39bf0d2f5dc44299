/*
 * Function object that sends the MainActivity's navigator to the root of Navigator.MONEY_TAB, as
 * NavigateToRoot27 does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

private object NavigateToRoot6 : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

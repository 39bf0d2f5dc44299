/*
 * Function object that tells a MainActivity's navigator to go back to its root on the
 * Navigator.MONEY_TAB tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object ShowErrorDialogGoToRoot : (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
        p1.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

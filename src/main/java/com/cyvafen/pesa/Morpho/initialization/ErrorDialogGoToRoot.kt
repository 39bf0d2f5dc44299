/*
 * Sends the activity's navigator back to the root of the SELFCARE_TAB tab, ignoring the current
 * screen.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

class ErrorDialogGoToRoot : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        with(activity) {
            navigator.goToRoot(Navigator.SELFCARE_TAB)
        }
    }
}

/*
 * Sends the activity's navigator back to its root, passing the money tab as the destination.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object CreateTillDialogGoToRoot : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

/*
 * Sends the MainActivity navigator back to the root of the MONEY_TAB tab when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

val ShowErrorDialogGoToRootScan15: MainActivity.() -> Unit = {
    navigator.goToRoot(Navigator.MONEY_TAB)
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Returns to the root; used after the success event is logged and when scanInitiated is 10 or 15.
 */
val ShowErrorDialogNavigateToRoot: MainActivity.() -> Unit = {
    navigator.goToRoot(Navigator.MONEY_TAB)
}

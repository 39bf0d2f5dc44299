package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Error-dialog callback that returns the activity to its navigator root via goToRoot(Navigator.MONEY_TAB).
 */
internal object ShowErroDialogGoToRoot : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Navigates back to the root; the numeric argument is passed through unchanged to the
        // navigator.
        activity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NidaFingerLessGoToRoot : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        // Sends navigation back to the root of the money tab.
        activity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

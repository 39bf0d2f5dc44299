package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Returns to the self-care tab's root, not the money tab the toolbar uses.
 */
object NidaFingerLessGoToRoot : Function1<MainActivity, Unit>{
    override fun invoke(mainActivity: MainActivity) {

        mainActivity.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}

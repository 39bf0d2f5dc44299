package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/** From NIDACheckFragment.nidaFingerLess, returns to the selfcare tab root. */
@Suppress("PrivatePropertyName")
internal object NidaFingerLessGoToRoot
    : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        // Targets the selfcare tab, even though the finger-less toolbar is set up under the money
        // tab.
        activity
                .navigator
                .goToRoot(Navigator.SELFCARE_TAB)
    }
}

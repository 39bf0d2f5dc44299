/*
 * When invoked, sends the activity's navigator back to the root of the selfcare tab, and returns
 * nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object AddMinorDetailsFragmentNidaFingerLess2_1 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }

}

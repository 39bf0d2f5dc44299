/*
 * Makes the activity's navigator go to the root of the selfcare tab, for use where a MainActivity
 * callback is expected.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NidaFingerLessGoToSelfcare : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}

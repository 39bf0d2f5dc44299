/*
 * Sends the activity's navigator back to the root of the self-care tab each time this object is
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

@Suppress("PrivatePropertyName")
object NidaFingerLessGoToRoot : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity
                .navigator
                .goToRoot(Navigator.SELFCARE_TAB)
    }
}

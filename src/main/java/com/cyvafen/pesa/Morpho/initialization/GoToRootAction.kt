/*
 * Sends the activity's navigator back to its root for Navigator.SELFCARE_TAB, discarding whatever
 * screens were opened above it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToRootAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}

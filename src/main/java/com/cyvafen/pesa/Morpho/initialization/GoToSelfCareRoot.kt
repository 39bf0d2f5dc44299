/*
 * Sends the given activity's navigator to the root of the tab named Navigator.SELFCARE_TAB.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToSelfCareRoot: (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}

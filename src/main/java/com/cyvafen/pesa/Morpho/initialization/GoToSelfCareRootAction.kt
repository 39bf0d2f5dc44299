/*
 * Tells the main activity's navigator to go back to the root of the self-care tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object GoToSelfCareRootAction: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}

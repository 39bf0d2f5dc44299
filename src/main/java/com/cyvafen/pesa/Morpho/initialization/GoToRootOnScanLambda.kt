/*
 * Resets the activity's navigator to its root at Navigator.SELFCARE_TAB; GoToRootOnErrorLambda
 * makes the identical call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToRootOnScanLambda : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}

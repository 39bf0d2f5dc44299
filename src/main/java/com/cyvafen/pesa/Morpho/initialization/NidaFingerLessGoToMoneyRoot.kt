/*
 * Returns the activity's navigator to the root of the money tab whenever it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NidaFingerLessGoToMoneyRoot : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

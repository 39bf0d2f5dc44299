/*
 * Returns the navigator property of the given MainActivity, so the lookup can be passed as a
 * (MainActivity) -> Navigator value.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NavigatorOf12 : Function1<MainActivity, Navigator> {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

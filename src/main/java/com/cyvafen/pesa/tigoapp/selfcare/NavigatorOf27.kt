/*
 * Returns the navigator property of the given MainActivity as is; typed as Function1 so it can be
 * passed where a function is expected.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NavigatorOf27 : Function1<MainActivity, Navigator> {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

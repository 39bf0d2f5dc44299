/*
 * Given a MainActivity, returns its navigator, read fresh on each call; the object itself keeps no
 * state.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NavigatorOf2 : Function1<MainActivity, Navigator> {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

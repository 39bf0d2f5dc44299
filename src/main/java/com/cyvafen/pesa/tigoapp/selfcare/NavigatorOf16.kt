/*
 * Implements Function1 so that reading a MainActivity's navigator property can be handed around as
 * a function object.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NavigatorOf16 : Function1<MainActivity, Navigator> {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

/*
 * Reads and returns the given MainActivity's navigator property each time it is called, keeping no
 * reference of its own.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NavigatorOf34 : Function1<MainActivity, Navigator> {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

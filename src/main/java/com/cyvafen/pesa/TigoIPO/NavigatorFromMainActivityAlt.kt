/*
 * Returns the main activity's navigator property, behaving exactly as NavigatorFromMainActivity
 * does.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object NavigatorFromMainActivityAlt : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }

}

/*
 * Function object that returns the navigator held by the given MainActivity, with no other effect.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object ActivityNavigator18 : (MainActivity) -> Navigator {
    override operator fun invoke(activity: MainActivity) = activity.navigator
}

/*
 * Function object that reads the navigator property of whichever MainActivity it is given.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object MainActivityNavigatorGetter : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity) = activity.navigator
}

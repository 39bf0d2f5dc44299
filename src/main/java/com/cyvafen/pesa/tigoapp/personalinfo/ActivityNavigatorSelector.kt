/*
 * Selector function that returns the navigator held by the passed main activity.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object ActivityNavigatorSelector : (MainActivity) -> Navigator {

    override fun invoke(activity: MainActivity) = activity.navigator
}

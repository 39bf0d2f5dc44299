/*
 * Hands back the given MainActivity's navigator property to callers that expect a function value.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object GetMainNavigatorTwo : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity) = activity.navigator
}

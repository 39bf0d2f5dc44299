/*
 * Returns the main activity's navigator, packaged as a function value for callers.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object MainActivityNavigatorGetter : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity) = mainActivity.navigator
}

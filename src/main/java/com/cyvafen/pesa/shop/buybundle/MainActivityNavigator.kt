/*
 * A function object that returns the navigator held by a given main activity.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

private object MainActivityNavigator : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity) = mainActivity.navigator
}

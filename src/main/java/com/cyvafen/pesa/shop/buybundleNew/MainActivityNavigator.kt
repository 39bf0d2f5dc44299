package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Gives the activity's navigator as a function usable with fromServices-style calls.
 */
object MainActivityNavigator: (MainActivity) -> Navigator {
    override fun invoke(main: MainActivity): Navigator = main.navigator

}

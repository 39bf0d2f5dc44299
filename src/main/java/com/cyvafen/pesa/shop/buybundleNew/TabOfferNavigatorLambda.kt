/*
 * Reads the navigator property of the given MainActivity at call time, so each call returns the
 * value current then.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Fetches the [MainActivity] `navigator` reference.
 *
 * @see MainActivity.navigator
 */
object TabOfferNavigatorLambda : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

/*
 * Gives the navigator held by a MainActivity; as a singleton function object it can be passed
 * wherever that function type is needed.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Fetches the [MainActivity] `navigator` reference.
 *
 * @see MainActivity.navigator
 */
object TabOfferDetailNavigatorLambda : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

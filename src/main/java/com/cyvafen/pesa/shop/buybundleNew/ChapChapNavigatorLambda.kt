/*
 * Exposes a MainActivity's navigator as a function object, usable wherever a (MainActivity) ->
 * Navigator is expected.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Fetches the [MainActivity] `navigator` reference.
 *
 * @see MainActivity.navigator
 */
object ChapChapNavigatorLambda : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}

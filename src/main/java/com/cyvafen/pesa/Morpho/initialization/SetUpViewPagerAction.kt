/*
 * Function object that calls setUpViewPager on the given MainActivity and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object SetUpViewPagerAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpViewPager()
    }
}

/*
 * Calls setUpViewPager on the given MainActivity whenever it is invoked as a function.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

object SetUpViewPagerAction : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpViewPager()
    }
}

/*
 * Calls MainActivity.setUpViewPager on the activity it is invoked with.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object SetUpMainViewPager : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        it.setUpViewPager()
    }
}

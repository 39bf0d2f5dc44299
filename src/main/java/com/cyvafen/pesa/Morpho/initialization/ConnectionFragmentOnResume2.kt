/*
 * Stateless singleton function that calls setUpToolbar on the given MainActivity with a
 * ToolbarSetup built around R.string.re_registeration and Navigator.MONEY_TAB; the remaining
 * ToolbarSetup arguments are fixed constants.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnResume2 : Lambda<Unit>(1), Function1<MainActivity, Unit> {
    override fun invoke(p1: MainActivity) {
        p1.setUpToolbar(
            ToolbarSetup(
                false, R.string.re_registeration, null, true
            ), Navigator.MONEY_TAB
        )

    }

}

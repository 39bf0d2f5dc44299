/*
 * Stateless singleton function that sets up the given MainActivity's toolbar through setUpToolbar,
 * passing a ToolbarSetup that carries R.string.minor_reg together with Navigator.MONEY_TAB.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnResume4 : Lambda<Unit>(1), Function1<MainActivity, Unit> {
    override fun invoke(p1: MainActivity) {
        p1.setUpToolbar(
            ToolbarSetup(
                false, R.string.minor_reg, null, true
            ), Navigator.MONEY_TAB
        )

    }

}

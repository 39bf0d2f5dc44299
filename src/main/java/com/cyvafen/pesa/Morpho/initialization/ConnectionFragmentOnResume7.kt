/*
 * Stateless singleton function that configures the given MainActivity's toolbar via setUpToolbar,
 * using a ToolbarSetup with R.string.new_reg and Navigator.MONEY_TAB.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnResume7 : Lambda<Unit>(1), Function1<MainActivity, Unit> {
    override fun invoke(p1: MainActivity) {
        p1.setUpToolbar(
            ToolbarSetup(
                false, R.string.new_reg, null, true
            ), Navigator.MONEY_TAB
        )

    }

}

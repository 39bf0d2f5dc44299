/*
 * Stateless singleton function that hands the given MainActivity a ToolbarSetup built around
 * R.string.nida_verification_title, applied through setUpToolbar with Navigator.MONEY_TAB as the
 * tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnResume6 : Lambda<Unit>(1), Function1<MainActivity, Unit> {
    override fun invoke(p1: MainActivity) {
        p1.setUpToolbar(
            ToolbarSetup(
                false, R.string.nida_verification_title, null, true
            ), Navigator.MONEY_TAB
        )

    }

}

/*
 * Sets the MainActivity toolbar to the select-number-SIM title with a back arrow, and passes
 * Navigator.MONEY_TAB to setUpToolbar alongside the setup.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SetSelectNumberSimToolbar: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(
            titleId = R.string.select_number_sim,
            showBackArrow = true
        ), Navigator.MONEY_TAB)
    }
}

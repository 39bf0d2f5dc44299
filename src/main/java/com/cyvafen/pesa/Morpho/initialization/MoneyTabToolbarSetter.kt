/*
 * Configures the main activity's toolbar with the police_report title and a back arrow, passing
 * Navigator.MONEY_TAB as the tab it belongs to.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object MoneyTabToolbarSetter : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            ToolbarSetup(false, R.string.police_report, showBackArrow = true),
            Navigator.MONEY_TAB
        )
    }
}

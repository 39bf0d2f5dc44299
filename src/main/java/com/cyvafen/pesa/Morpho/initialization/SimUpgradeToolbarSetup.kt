/*
 * Sets the activity's toolbar to the SIM upgrade title with a back arrow shown.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SimUpgradeToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Navigator.MONEY_TAB is passed to setUpToolbar along with the toolbar settings.
        activity.setUpToolbar(ToolbarSetup(
                titleId = R.string.simupgrade,
                showBackArrow = true), Navigator.MONEY_TAB)
    }
}

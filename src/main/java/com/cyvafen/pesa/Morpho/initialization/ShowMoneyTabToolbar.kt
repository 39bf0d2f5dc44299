/*
 * Sets up the MainActivity toolbar with the simupgrade title and a back arrow shown.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ShowMoneyTabToolbar : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // Navigator.MONEY_TAB goes to setUpToolbar as a separate argument next to the ToolbarSetup
        // value.
        mainActivity.setUpToolbar(ToolbarSetup(
            titleId = R.string.simupgrade,
            showBackArrow = true), Navigator.MONEY_TAB)
    }

}

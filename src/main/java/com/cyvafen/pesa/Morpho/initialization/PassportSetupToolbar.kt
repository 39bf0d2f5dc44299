/*
 * Sets up MainActivity's toolbar with the passport title and a back arrow, under Navigator's
 * SELFCARE_TAB, whenever it is invoked with the activity.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object PassportSetupToolbar : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            ToolbarSetup(titleId = R.string.passport, showBackArrow = true),

            tab = Navigator.SELFCARE_TAB
        )
    }
}

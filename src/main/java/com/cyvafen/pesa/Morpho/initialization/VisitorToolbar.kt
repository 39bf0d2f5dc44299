/*
 * Sets up MainActivity's toolbar with the visitor title and a back arrow, under Navigator's
 * SELFCARE_TAB, whenever it is invoked with the activity.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object VisitorToolbar : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            ToolbarSetup(titleId = R.string.visitor, showBackArrow = true),

            tab = Navigator.SELFCARE_TAB
        )
    }
}

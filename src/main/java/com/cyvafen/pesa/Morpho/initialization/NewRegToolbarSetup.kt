/*
 * Sets up the main activity's toolbar: R.string.new_reg title, search shown, Navigator.MONEY_TAB
 * as tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Being a Function1, the object itself can be passed wherever a (MainActivity) -> Unit is
 * expected.
 */
object NewRegToolbarSetup : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            toolbarSetup = ToolbarSetup(
                titleId = R.string.new_reg, showSearch = true
            ),
            tab = Navigator.MONEY_TAB
        )
    }
}

/*
 * Sets up the activity toolbar with the enter_number_sim title and a back arrow, passing
 * Navigator.MONEY_TAB. ShowSelectNumberToolbar differs only in its title.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ShowEnterNumberToolbar : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity): Unit = run {
        activity.setUpToolbar(
            ToolbarSetup(titleId = R.string.enter_number_sim, showBackArrow = true), Navigator.MONEY_TAB
        )
    }
}

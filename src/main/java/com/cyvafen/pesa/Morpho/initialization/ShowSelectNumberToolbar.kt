/*
 * Same toolbar setup as ShowEnterNumberToolbar, but with the select_number_sim title. It shows a
 * back arrow and passes Navigator.MONEY_TAB to setUpToolbar.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ShowSelectNumberToolbar : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity): Unit = run {
        activity.setUpToolbar(ToolbarSetup(titleId = R.string.select_number_sim, showBackArrow = true), Navigator.MONEY_TAB)
    }
}

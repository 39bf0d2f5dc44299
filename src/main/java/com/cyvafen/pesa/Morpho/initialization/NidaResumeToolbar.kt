/*
 * Sets up the MainActivity toolbar with the re_registeration title string and a back arrow, and
 * passes Navigator.MONEY_TAB to setUpToolbar.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object NidaResumeToolbar : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(titleId = R.string.re_registeration,showBackArrow = true), Navigator.MONEY_TAB)
    }
}

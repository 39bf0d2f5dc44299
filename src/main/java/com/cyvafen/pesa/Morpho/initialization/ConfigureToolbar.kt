/*
 * Sets the activity's toolbar to the R.string.re_registeration title with a back arrow, passing
 * Navigator.MONEY_TAB with that setup. The activity is passed in when the object is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ConfigureToolbar : (MainActivity) -> Unit{
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            ToolbarSetup(
                titleId = R.string.re_registeration,
                showBackArrow = true
            ), Navigator.MONEY_TAB
        )
    }
}

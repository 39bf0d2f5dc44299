/*
 * Sets the main activity's toolbar to the passport title with a back arrow for the self-care tab,
 * as an object that can be called like a function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object BackSetPassportToolbarAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(titleId = R.string.passport,
                showBackArrow = true
        ), Navigator.SELFCARE_TAB)
    }
}

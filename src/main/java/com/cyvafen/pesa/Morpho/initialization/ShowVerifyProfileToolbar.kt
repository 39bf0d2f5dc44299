/*
 * Sets up the activity toolbar with a back arrow and the verify-profile title, passing
 * Navigator.MONEY_TAB along with that setup.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ShowVerifyProfileToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(showBackArrow = true, titleId = R.string.verify_profile),
            Navigator.MONEY_TAB
        )
    }
}

/*
 * Sets up the MainActivity toolbar with the eligible-to-buy title and a back arrow, and passes
 * Navigator.MONEY_TAB to setUpToolbar together with that setup.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SetEligibleToBuyToolbar: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                titleId = R.string.eligible_to_buy,
                showBackArrow = true
            ), Navigator.MONEY_TAB
        )
    }
}

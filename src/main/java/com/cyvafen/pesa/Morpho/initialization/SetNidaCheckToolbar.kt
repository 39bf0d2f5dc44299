/*
 * Sets the activity's toolbar to the nida_check title with a back arrow, under the self-care tab;
 * the questions toolbar instead hides the arrow and uses the money tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SetNidaCheckToolbar : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
                ToolbarSetup(
                        titleId = R.string.nida_check,
                        showBackArrow = true
                ),
                Navigator.SELFCARE_TAB
        )
    }
}

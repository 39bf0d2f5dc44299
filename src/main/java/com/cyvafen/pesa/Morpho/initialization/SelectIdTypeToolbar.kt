/*
 * Sets up MainActivity's toolbar with the select_id_type title and a back arrow, under Navigator's
 * SELFCARE_TAB, whenever it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SelectIdTypeToolbar : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            ToolbarSetup(titleId = R.string.select_id_type, showBackArrow = true),

            tab = Navigator.SELFCARE_TAB
        )
    }
}

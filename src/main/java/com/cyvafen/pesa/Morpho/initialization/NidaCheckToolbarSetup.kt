/*
 * Sets up the main activity's toolbar for the NIDA check screen, with the nida_check title and a
 * back arrow, under the self-care tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

@Suppress("PrivatePropertyName")
object NidaCheckToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Named arguments set only the title and back arrow, and leave every other ToolbarSetup
        // field at its default.
        activity.setUpToolbar(
                ToolbarSetup(
                titleId = R.string.nida_check,
                showBackArrow = true
                ),
                Navigator.SELFCARE_TAB)
    }
}

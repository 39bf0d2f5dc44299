/*
 * Sets the toolbar to the select-ID-type title with a back arrow for the self-care tab, the same
 * setup as BackSetSelectIdTypeToolbarAction.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ResumeSetSelectIdTypeToolbarAction: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(titleId = R.string.select_id_type,
                showBackArrow = true), Navigator.SELFCARE_TAB)
    }
}

/*
 * Sets the toolbar to the NIDA ID title with a back arrow for the self-care tab, the same setup as
 * ViewCreatedSetNidaIdToolbarAction.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ResumeSetNidaIdToolbarAction: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(
                titleId = R.string.nida_id,
                showBackArrow= true), Navigator.SELFCARE_TAB)
    }
}

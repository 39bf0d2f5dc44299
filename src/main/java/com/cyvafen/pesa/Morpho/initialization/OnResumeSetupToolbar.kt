/*
 * Sets up the main activity's toolbar when the screen resumes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object OnResumeSetupToolbar: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
            // Passes false first, the nida_verification string resource and a back arrow, all tied
            // to the SELFCARE_TAB navigator tab.
            activity.setUpToolbar(
                ToolbarSetup(false, R.string.nida_verification, showBackArrow = true),
                Navigator.SELFCARE_TAB
            )
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Shows the NIDA questions title without the logo, with MONEY_TAB as the tab for this screen.
 */
object NidaFingerLessToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(
                title = R.string.nida_questions,
                showLogo = false), Navigator.MONEY_TAB)
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object NidaFingerLessSetUpToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Shows the NIDA questions title with no back button, under the money tab.
        activity.setUpToolbar(ToolbarSetup(titleResId = R.string.nida_questions, showBackButton = false),Navigator.MONEY_TAB)
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

// Shows the SIM swap toolbar with a back button on the money tab.
internal val SIMSwapResumeToolbar = { activity: MainActivity ->
    activity.setUpToolbar(
        ToolbarSetup(titleId = R.string.simswap, showBackArrow = true),
        Navigator.MONEY_TAB
    )
}

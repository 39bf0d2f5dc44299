package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object NidaFingerLessToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Fixed nida_questions title with balance refresh hidden, unlike NavigateToScreenToolbar;
        // the money tab is still used.
        activity.setUpToolbar(
            ToolbarSetup(
                screenTitle = R.string.nida_questions,
                showBalanceRefresh = false
            ), Navigator.MONEY_TAB
        )
    }
}

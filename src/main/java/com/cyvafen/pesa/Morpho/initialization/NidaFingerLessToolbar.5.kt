package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Sets the questions title without a back button and ties the toolbar to MONEY_TAB.
 */
object NidaFingerLessToolbar : ((MainActivity) -> Unit) {
    override fun invoke(it: MainActivity) {
        it.setUpToolbar(ToolbarSetup(
            titleResource = R.string.nida_questions,
            shouldHaveBackButton = false), Navigator.MONEY_TAB)
    }
}

/*
 * Sets up the main activity's toolbar with the nida_questions title and a false flag, tying it to
 * the navigator's money tab.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object NidaFingerLessSetupAction : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(ToolbarSetup(false, R.string.nida_questions), Navigator.MONEY_TAB)
    }
}

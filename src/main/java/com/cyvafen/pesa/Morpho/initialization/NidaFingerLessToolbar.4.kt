package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object NidaFingerLessToolbar : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        // Keeps the user session (clearUserSession = false) and uses the nida_questions title
        // under the money tab.
        activity.setUpToolbar(ToolbarSetup(titleRes =  R.string.nida_questions, clearUserSession = false), Navigator.MONEY_TAB)
    }
}

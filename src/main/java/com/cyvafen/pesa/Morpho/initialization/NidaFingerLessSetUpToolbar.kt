/*
 * Sets up the activity's toolbar for the money tab, titled with the nida_questions string resource
 * and with the back arrow hidden.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object NidaFingerLessSetUpToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(titleId = R.string.nida_questions, showBackArrow = false),Navigator.MONEY_TAB)
    }
}

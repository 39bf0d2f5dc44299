/*
 * Sets the activity's toolbar to the nida_questions title under the money tab; unlike the check
 * toolbar, it shows no back arrow on this screen.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SetNidaQuestionsToolbar : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
                ToolbarSetup(
                        titleId = R.string.nida_questions,
                        showBackArrow = false
                ),
                Navigator.MONEY_TAB
        )
    }
}

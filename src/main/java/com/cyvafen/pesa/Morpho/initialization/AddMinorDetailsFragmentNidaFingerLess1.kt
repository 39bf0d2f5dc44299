/*
 * Sets up the MainActivity toolbar for the money tab with no back arrow and the nida_questions
 * string as its title. Unlike NavigateToScreen1, this title is fixed.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object AddMinorDetailsFragmentNidaFingerLess1 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                showBackArrow = false,
                titleId = R.string.nida_questions
            ),
            Navigator.MONEY_TAB
        )
    }

}

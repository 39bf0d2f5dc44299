/*
 * Sets up the MainActivity toolbar with the nida_questions title and no back arrow, passing
 * Navigator.MONEY_TAB along with that setup.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/** From NIDACheckFragment.nidaFingerLess. */
@Suppress("PrivatePropertyName")
object NidaFingerLessToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
                ToolbarSetup(
                titleId = R.string.nida_questions,
                showBackArrow = false
                ),
                Navigator.MONEY_TAB)
    }
}

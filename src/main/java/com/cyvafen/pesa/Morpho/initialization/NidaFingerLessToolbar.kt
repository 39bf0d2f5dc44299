/*
 * Sets up the activity toolbar on the money tab with the fixed title R.string.nida_questions and
 * without a back arrow.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.Unit

object NidaFingerLessToolbar : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {

        // The title comes from a fixed resource, unlike the two Navigate toolbar classes, which
        // read it from an IntRef.
        mainActivity.setUpToolbar(
                ToolbarSetup(titleId = R.string.nida_questions,
                        showBackArrow = false), Navigator.MONEY_TAB)

    }
}

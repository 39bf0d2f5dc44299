/*
 * When the screen resumes, sets the main activity's toolbar to show the KYC title, and passes the
 * money tab to setUpToolbar.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object OnResumeToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            ToolbarSetup(
                titleId = R.string.kyc,
                showTitle = true
            ),
            Navigator.MONEY_TAB
        )
    }
}

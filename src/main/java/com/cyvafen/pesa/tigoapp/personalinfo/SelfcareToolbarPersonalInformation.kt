/*
 * Sets the main activity's toolbar to the personal information title with a back arrow, and passes
 * Navigator.SELFCARE_TAB along with the setup.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SelfcareToolbarPersonalInformation : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                title = activity.getString(R.string.personal_information),
                showBackArrow = true
            ),
            Navigator.SELFCARE_TAB
        )
    }
}

/*
 * Sets up the main activity's toolbar for the confirm-mobile-number screen, titled with the
 * confirm_your_mobile_number string and tied to the self-care tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object ConfirmMobileToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(false, R.string.confirm_your_mobile_number, null, true), Navigator.SELFCARE_TAB)
    }

}

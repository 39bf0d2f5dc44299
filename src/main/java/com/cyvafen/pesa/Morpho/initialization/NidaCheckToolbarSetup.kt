package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Differs from ConfirmMobileToolbarSetup only in the title string resource.
 */
object NidaCheckToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(false, R.string.nida_check, null, true), Navigator.SELFCARE_TAB)
    }

}

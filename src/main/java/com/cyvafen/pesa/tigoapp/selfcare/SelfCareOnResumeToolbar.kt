/*
 * Sets up the main activity's toolbar with the default setup and passes Navigator.SELFCARE_TAB as
 * the tab to use.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SelfCareOnResumeToolbar : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(ToolbarSetup.DEFAULT, Navigator.SELFCARE_TAB)
    }

}

/*
 * Sets up the main activity's toolbar for the add/modify email screen, with a back arrow, under
 * the self-care tab.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import com.cyvafen.pesa.R

object ResumeToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(ToolbarSetup(false, R.string.add_modify_email, showBackArrow = true), Navigator.SELFCARE_TAB)
    }
}

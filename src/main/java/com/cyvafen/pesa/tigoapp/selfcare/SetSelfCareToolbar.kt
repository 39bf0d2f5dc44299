/*
 * Sets up the activity toolbar with the default setup and the self-care tab; being a stateless
 * object, one instance serves every call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SetSelfCareToolbar : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) =
        activity.setUpToolbar(ToolbarSetup.DEFAULT, Navigator.SELFCARE_TAB)
}

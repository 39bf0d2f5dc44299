/*
 * Sets up the main activity's toolbar for the plan detail screen, with a title resolved through
 * fromServices and ToolbarTitleAction, search shown, and Navigator.MONEY_TAB passed along.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object PlanDetailSetUpToolbarAction : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        val toolbarSetup = ToolbarSetup(
            title = fromServices(activity, ToolbarTitleAction),
            showSearch = true
        )
        activity.setUpToolbar(toolbarSetup, Navigator.MONEY_TAB)
    }
}

/*
 * Sets up the main activity's toolbar for bill pay. It uses the bill pay title string, turns on
 * the money-style toolbar flag and ties the toolbar to the money tab.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

private object BillPayToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        val toolbarSetup = ToolbarSetup(
            titleId = R.string.bill_pay,
            isTigoMoneyToolbar = true
        )

        activity.setUpToolbar(toolbarSetup, Navigator.MONEY_TAB)
    }
}

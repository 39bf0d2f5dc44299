/*
 * Sets up the activity toolbar with a ToolbarSetup whose third argument is the cached header name,
 * fetched through fromServices with ResumeHeaderName, and passes Navigator.MONEY_TAB.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ResumeToolbarSetup : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                false,
                null,
                fromServices(activity, ResumeHeaderName),
                true
            ),
            Navigator.MONEY_TAB
        )
    }
}

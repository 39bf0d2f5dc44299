/*
 * Sets up the main activity's toolbar for the reports screen: it shows the reports title with a
 * back arrow and links the toolbar to the money tab.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Lambda

internal object ReportsToolbarSetup : Lambda<Unit>(1), Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
                toolbarSetup = ToolbarSetup(titleId = R.string.title_reports, showBackArrow = true),
                tab = Navigator.MONEY_TAB)
    }
}

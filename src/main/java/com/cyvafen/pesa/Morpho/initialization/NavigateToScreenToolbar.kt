/*
 * Sets up the activity toolbar with refresh shown, under the money tab, with its title taken from
 * a shared IntRef.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Ref

class NavigateToScreenToolbar(private val screenTitle: Ref.IntRef) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                titleId = screenTitle.element,
                showRefresh = true
            ),
            Navigator.MONEY_TAB
        )
    }
}

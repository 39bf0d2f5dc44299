/*
 * Sets up the activity toolbar on the money tab with a back arrow and a title taken from a shared
 * IntRef.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import kotlin.jvm.internal.Ref

class NavigateToolbarHighlighted(private val screenTitle: Ref.IntRef) : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {

        // The title id is read from the IntRef at each call, so a later change to element shows up
        // here.
        mainActivity.setUpToolbar(
                ToolbarSetup(titleId = screenTitle.element,
                        showBackArrow = true), Navigator.MONEY_TAB)



    }
}

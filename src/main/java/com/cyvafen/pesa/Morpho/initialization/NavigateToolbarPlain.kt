/*
 * Sets up the activity toolbar on the money tab without a back arrow and with a title from a
 * shared IntRef.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import kotlin.jvm.internal.Ref

class NavigateToolbarPlain(private val screenTitle: Ref.IntRef) : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {

        // The title id is read from the IntRef at each call, not when the object is built.
        mainActivity.setUpToolbar(ToolbarSetup(titleId = screenTitle.element , showBackArrow = false), Navigator.MONEY_TAB)


    }
}

/*
 * Sets the activity's toolbar with a title, a back arrow and the money tab whenever invoked with
 * an activity.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Ref

internal class NavigateToScreenSetup(private val screenTitle : Ref.IntRef ) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // The title id comes from the mutable holder at each call, not when the object is built.
        activity.setUpToolbar(ToolbarSetup(
            titleId = screenTitle.element,
            showBackArrow = true),
            Navigator.MONEY_TAB)
    }
}

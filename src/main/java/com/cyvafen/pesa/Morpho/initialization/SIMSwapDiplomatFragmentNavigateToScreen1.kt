/*
 * Sets up the activity toolbar under the money tab with its title shown. The title id is read from
 * the IntRef at invoke time rather than at construction, so any later change to the IntRef still
 * takes effect.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Ref

class SIMSwapDiplomatFragmentNavigateToScreen1(private val screenTitle: Ref.IntRef) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                titleId = screenTitle.element,
                showTitle = true
            ), Navigator.MONEY_TAB
        )
    }

}

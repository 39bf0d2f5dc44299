/*
 * Sets up the MainActivity toolbar for the money tab, with a back arrow and a title that comes
 * from a shared IntRef.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Ref

internal class AddMinorDetailsFragmentNavigateToScreen1(private val `$screenTitle`: Ref.IntRef) : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                showBackArrow = true,
                titleId = `$screenTitle`.element
            ),
            Navigator.MONEY_TAB
        )
    }

}

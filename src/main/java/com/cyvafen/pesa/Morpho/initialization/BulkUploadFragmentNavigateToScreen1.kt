/*
 * Function object that keeps a title id and, when applied to a MainActivity, sets up its toolbar
 * on the self-care tab. The toolbar shows a back arrow and uses that stored title.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

private class BulkUploadFragmentNavigateToScreen1(private val screenTitle: Int) :
    (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            toolbarSetup = ToolbarSetup(
                showBackArrow = true,
                titleId = screenTitle
            ),
            tab = Navigator.SELFCARE_TAB
        )
    }
}

/*
 * Sets the main activity's toolbar to the select-ID-type title with a back arrow for the self-care
 * tab, as a callable object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object BackSetSelectIdTypeToolbarAction : (MainActivity) -> Unit {
        override fun invoke(activity: MainActivity) {
            activity.setUpToolbar(ToolbarSetup(
                    titleId = R.string.select_id_type,
                    showBackArrow = true), Navigator.SELFCARE_TAB)
        }
    }

/*
 * Sets up the activity toolbar with the enter_number_sim title string and showBackArrow true, and
 * passes Navigator.MONEY_TAB as the second argument to setUpToolbar; nothing is returned.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object AddSIMDetailsFragmentOnResume17 : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.setUpToolbar(ToolbarSetup(titleId = R.string.enter_number_sim,
        showBackArrow =
        true), Navigator.MONEY_TAB)
  }
}

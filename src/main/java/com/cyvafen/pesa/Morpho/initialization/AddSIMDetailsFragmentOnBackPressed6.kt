/*
 * Sets up the activity toolbar with the eligible_to_buy title and showBackArrow true, and passes
 * Navigator.MONEY_TAB as the second argument to setUpToolbar.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object AddSIMDetailsFragmentOnBackPressed6 : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.setUpToolbar(ToolbarSetup(titleId = R.string.eligible_to_buy, showBackArrow =
        true), Navigator.MONEY_TAB)
  }
}

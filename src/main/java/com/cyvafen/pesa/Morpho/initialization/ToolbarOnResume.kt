package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Sets the confirm_cart title with a hamburger, passing Navigator.MONEY_TAB.
 */
internal object ToolbarOnResume : (MainActivity) -> Unit by {
	it.setUpToolbar(ToolbarSetup(
			title = R.string.confirm_cart,
			hasHamburger = true),
			Navigator.MONEY_TAB)
}

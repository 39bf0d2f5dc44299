/*
 * Sets up the toolbar of MainActivity with the confirm-cart title and a back arrow, and passes
 * Navigator.MONEY_TAB along with that setup.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ToolbarOnResume : (MainActivity) -> Unit by {
	it.setUpToolbar(ToolbarSetup(
			titleId = R.string.confirm_cart,
			showBackArrow = true),
			Navigator.MONEY_TAB)
}

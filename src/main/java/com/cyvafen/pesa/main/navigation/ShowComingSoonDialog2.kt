/*
 * Creates a fresh ComingSoonDialog for the given MainActivity on each call and passes it to that
 * activity's showDialog.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

object ShowComingSoonDialog2 : (MainActivity) -> Unit {

	override fun invoke(mainActivity: MainActivity) {
		mainActivity.showDialog(ComingSoonDialog(mainActivity))
	}
}

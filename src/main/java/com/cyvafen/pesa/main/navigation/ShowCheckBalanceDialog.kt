/*
 * Creates a fresh CheckBalanceDialog for the given MainActivity on each call and passes it to that
 * activity's showDialog.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.balance.CheckBalanceDialog
import com.cyvafen.pesa.main.MainActivity

object ShowCheckBalanceDialog : (MainActivity) -> Unit {

	override fun invoke(mainActivity: MainActivity) {
		mainActivity.showDialog(CheckBalanceDialog(mainActivity))
	}
}

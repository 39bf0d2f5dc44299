/*
 * Handles a back press by sending the main activity's navigator back to the root of the money tab.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

private object MoneyTransferFragmentOnBackPressed1: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}

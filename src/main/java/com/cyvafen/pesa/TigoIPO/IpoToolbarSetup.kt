/*
 * Configures the activity toolbar under Navigator.MONEY_TAB, passing the ipo string resource,
 * fixed flags and a null third argument.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

val IpoToolbarSetup: (MainActivity) -> Unit = { activity ->
    activity.setUpToolbar(ToolbarSetup(false, R.string.ipo, null, true), Navigator.MONEY_TAB)
}

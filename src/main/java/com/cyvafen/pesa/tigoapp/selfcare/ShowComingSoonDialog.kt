/*
 * Shows a ComingSoonDialog on the given MainActivity, building a new dialog instance for every
 * call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

internal object ShowComingSoonDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
       val comingSoonDialog =  ComingSoonDialog(activity)
        activity.showDialog(comingSoonDialog)
    }
}

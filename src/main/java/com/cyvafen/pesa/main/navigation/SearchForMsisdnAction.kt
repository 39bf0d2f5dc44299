/*
 * Calls ShowSearchForMSISDN on the given activity, passing no arguments and changing no state.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object SearchForMsisdnAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.ShowSearchForMSISDN()
    }
}

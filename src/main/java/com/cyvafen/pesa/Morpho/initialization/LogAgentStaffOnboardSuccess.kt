/*
 * Logs a successful staff-onboarding event through SaveAppLogEvents. The first two arguments are
 * left empty.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object LogAgentStaffOnboardSuccess : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        it.SaveAppLogEvents("", "", "Tigo Agent Home", "Onboarding", "Agent Staff OnBoard", "Success")
    }
}

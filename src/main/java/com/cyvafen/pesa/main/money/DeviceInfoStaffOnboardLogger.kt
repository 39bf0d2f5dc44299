/*
 * Logs a Success event for Agent Staff OnBoard under Onboarding through SaveAppLogEvents on the
 * given MainActivity, with its first two arguments empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

internal object DeviceInfoStaffOnboardLogger : (MainActivity) -> Unit by ({
    it.SaveAppLogEvents("", "", "Tigo Agent Home", "Onboarding", "Agent Staff OnBoard", "Success")
})

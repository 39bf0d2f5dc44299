/*
 * Returns the cached agent-or-staff launch kill switch, throwing NullPointerException if the
 * cached parameters or the flag is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object AgentOrStaffLaunchKillSwitch : Function1<Services, Boolean> {
    override fun invoke(service: Services): Boolean {
        return service.getCachedParameters()!!.getAgentOrStaffLaunchKillSwitch()!!
    }
}

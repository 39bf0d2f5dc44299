/*
 * Returns the cached agent labels refresh period and throws if either cachedParameters or the
 * period is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object GetAgentLabelsRefreshPeriodValue : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.cachedParameters!!.agentLabelsRefreshPeriod!!
    }

}

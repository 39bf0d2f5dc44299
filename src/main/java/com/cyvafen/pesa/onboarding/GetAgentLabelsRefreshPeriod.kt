/*
 * Returns the cached agent labels refresh period, which may be null, and throws when
 * cachedParameters is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object GetAgentLabelsRefreshPeriod : (Services) -> Int? {
    override fun invoke(services: Services): Int? {
        return services.cachedParameters!!.agentLabelsRefreshPeriod
    }
}

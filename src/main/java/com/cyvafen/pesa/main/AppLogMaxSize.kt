/*
 * Returns the advanced reporting maximum records per request from the cached agent app configs.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AppLogMaxSize : (Services) -> Int? {
    override fun invoke(services: Services): Int? {
        // The !! makes this throw when agentAppConfigs is null.
        return services.getCachedParameters.agentAppConfigs!!.advReportingMaxRecPerReq
    }
}

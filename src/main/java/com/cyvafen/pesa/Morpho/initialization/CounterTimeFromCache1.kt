/*
 * Returns counterTime from the cached agentAppConfigs.nidaVerificationCounter, throwing
 * NullPointerException if either of those is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CounterTimeFromCache1 : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.agentAppConfigs!!.nidaVerificationCounter!!.counterTime
    }
}

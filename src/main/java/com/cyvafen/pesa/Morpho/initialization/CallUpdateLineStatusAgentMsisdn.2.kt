package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The agent MSISDN comes from stored preferences, the same source CallBarAPIAgentMsisdn uses.
 */
object CallUpdateLineStatusAgentMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}

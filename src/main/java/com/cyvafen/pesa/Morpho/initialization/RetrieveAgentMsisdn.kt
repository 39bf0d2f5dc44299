package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the agent's MSISDN via {@code services.preferences.retrieveMsisdn()}.
 */
internal object RetrieveAgentMsisdn : (Services) -> String {
    /** Reads the stored MSISDN. */
    override fun invoke(service: Services): String =
        service.preferences.retrieveMsisdn()
}

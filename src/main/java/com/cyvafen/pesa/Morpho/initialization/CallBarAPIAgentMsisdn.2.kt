package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the stored MSISDN on every call, so later preference changes show up.
 */
object CallBarAPIAgentMsisdn : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}

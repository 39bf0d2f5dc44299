/*
 * Reads the stored agent MSISDN from preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallBarApiAgentMsisdn : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}

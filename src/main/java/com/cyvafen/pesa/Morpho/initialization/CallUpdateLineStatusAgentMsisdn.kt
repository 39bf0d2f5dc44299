/*
 * Reads the stored MSISDN from the services' preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusAgentMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}

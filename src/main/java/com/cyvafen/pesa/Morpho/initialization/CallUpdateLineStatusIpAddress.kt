/*
 * Reads the stored IP address from the services' preferences on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusIpAddress : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }
}

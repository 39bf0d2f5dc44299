package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The IP address is read from stored preferences each time this runs.
 */
object CallUpdateLineStatusIpAddress : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }
}

/*
 * Returns the IP address string that retrieveIPAddress reads from the Services preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IpAddress : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }

}

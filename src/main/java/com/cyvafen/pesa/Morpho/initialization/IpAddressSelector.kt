/*
 * Singleton function object that returns the IP address string from
 * services.preferences.retrieveIPAddress.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IpAddressSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }
}

/*
 * Reads the same stored IP address preference as IpAddress, fetching it again on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IpAddressAlt : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }

}

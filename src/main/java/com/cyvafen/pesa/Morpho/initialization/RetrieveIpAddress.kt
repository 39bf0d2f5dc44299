/*
 * Returns the IP address kept in preferences, read anew on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetrieveIpAddress: (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveIPAddress()
}

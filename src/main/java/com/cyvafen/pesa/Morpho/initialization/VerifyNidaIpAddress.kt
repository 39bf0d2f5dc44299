/*
 * Returns the IP address stored in the Services preferences, read again on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaIpAddress : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }
}

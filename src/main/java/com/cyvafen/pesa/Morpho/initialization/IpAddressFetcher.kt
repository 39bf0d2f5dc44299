/*
 * Function object that returns the string from services.preferences.retrieveIPAddress() without
 * changing it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object IpAddressFetcher : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIPAddress()
    }
}

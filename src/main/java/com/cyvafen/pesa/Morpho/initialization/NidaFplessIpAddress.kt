/*
 * Reads the stored IP address string from preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessIpAddress : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIPAddress()
}

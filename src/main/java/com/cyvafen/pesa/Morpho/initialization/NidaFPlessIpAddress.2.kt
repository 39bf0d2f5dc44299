package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the IP address read back from preferences.
 */
object NidaFPlessIpAddress : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveIPAddress()
}

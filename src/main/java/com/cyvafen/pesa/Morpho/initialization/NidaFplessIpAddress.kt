package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessIpAddress : (Services) -> String {

    /**
     * Returns the IP address stored in preferences, not one looked up now.
     */
    override fun invoke(services: Services) = services.preferences.retrieveIPAddress()
}

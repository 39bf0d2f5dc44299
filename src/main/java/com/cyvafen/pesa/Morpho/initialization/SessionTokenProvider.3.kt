package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SessionTokenProvider : (Services) -> String {
    /**
     * Returns the stored token; the CreateSubscriber consumers replace it after re-authenticating.
     */
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SessionTokenProvider : (Services) -> String {

    override fun invoke(services: Services): String {
        // Reads the stored token from preferences anew on every invocation.
        return services.preferences.retrieveToken()
    }

}

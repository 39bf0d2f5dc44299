package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the stored token on every call, so later saves are seen.
 */
internal object CancelReserveNumberSessionToken : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}

/*
 * Returns the session token currently held in the shared preferences of the services container.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallGetEntityDetailsSessionToken : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveToken()
}

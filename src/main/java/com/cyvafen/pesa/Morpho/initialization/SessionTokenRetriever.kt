/*
 * Reads the session token from the services' stored preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SessionTokenRetriever : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveToken()

}

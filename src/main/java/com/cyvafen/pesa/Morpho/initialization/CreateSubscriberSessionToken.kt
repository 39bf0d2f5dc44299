/*
 * Returns whatever retrieveToken gives from the services' preferences, asked again on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberSessionToken : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}

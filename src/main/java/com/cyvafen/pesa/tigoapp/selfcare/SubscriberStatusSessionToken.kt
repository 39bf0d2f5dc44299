/*
 * Hands back whatever token retrieveToken yields from the preferences of the supplied Services
 * object.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SubscriberStatusSessionToken : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}

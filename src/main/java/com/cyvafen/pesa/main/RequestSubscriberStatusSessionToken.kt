/*
 * Returns the stored session token from preferences, the same read as RequestStatusSessionToken.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RequestSubscriberStatusSessionToken : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}

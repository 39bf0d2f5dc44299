/*
 * Reads the stored session token from the services' preferences on every call.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RequestStatusSessionToken : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveToken()
}

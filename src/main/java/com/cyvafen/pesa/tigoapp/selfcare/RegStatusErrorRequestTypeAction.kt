/*
 * Saves "App" as the request type in preferences after a registration-status authentication
 * failure.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object RegStatusErrorRequestTypeAction : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveRequestType("App")
}

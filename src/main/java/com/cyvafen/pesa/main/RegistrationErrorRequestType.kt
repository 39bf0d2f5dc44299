/*
 * Stores request type "App" in preferences; RegistrationStatusFailed runs it on authentication
 * errors.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object RegistrationErrorRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.apply {
            saveRequestType("App")
        }
    }
}

/*
 * Records "App" as the request type in preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object RequestTypeApp: (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

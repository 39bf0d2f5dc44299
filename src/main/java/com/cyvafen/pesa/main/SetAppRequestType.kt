/*
 * Stores "App" as the request type in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object SetAppRequestType: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

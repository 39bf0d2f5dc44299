/*
 * Saves request type "App" in preferences, matching both error variants.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object SubscriberRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.apply {
            saveRequestType("App")
        }
    }
}

/*
 * Saves "App" as the request type in preferences, the same value as the other subscriber-status
 * actions.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SubscriberStatusFallbackRequestTypeAction: (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveRequestType("App")
}

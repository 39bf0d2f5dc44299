/*
 * Saves "App" as the request type in preferences, the same value the subscriber-status error
 * action saves.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SubscriberStatusRequestTypeAction: (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveRequestType("App")
}

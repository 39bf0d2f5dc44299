/*
 * Saves "App" as the request type in preferences after a subscriber-status authentication failure.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SubscriberStatusErrorRequestTypeAction : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveRequestType("App")
}

/*
 * Saves "App" as the request type in preferences, like the other request-type actions.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SubscriberStatusAltRequestTypeAction: (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveRequestType("App")
}

/*
 * Stores the request type App in preferences, the same value SaveSubscriberRequestType stores.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SaveRegistrationRequestType : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.preferences.saveRequestType("App")
}

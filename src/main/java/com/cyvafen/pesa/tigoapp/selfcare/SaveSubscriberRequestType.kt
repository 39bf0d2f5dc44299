/*
 * Stores the request type App in preferences, matching SaveRegistrationRequestType exactly.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SaveSubscriberRequestType : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.preferences.saveRequestType("App")
}

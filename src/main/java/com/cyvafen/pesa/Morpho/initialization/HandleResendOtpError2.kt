/*
 * Stores the request type "App" in preferences when invoked with Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResendOtpError2 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

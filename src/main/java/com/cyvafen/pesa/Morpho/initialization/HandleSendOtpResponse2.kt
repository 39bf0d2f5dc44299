/*
 * Invoked with Services, it stores the request type "App" in preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleSendOtpResponse2 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

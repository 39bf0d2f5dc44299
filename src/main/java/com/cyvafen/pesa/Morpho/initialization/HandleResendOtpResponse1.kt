/*
 * Invoked with Services, it saves the request type "Agent" to preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResendOtpResponse1 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

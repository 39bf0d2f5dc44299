package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Saves request type "App"; SendOtpErrorAuthAction passes it before re-authenticating.
 */
object SendOtpRetrySaveAppRequestType : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

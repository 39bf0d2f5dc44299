package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Saves request type "Agent", unlike SendOtpRetrySaveAppRequestType, which saves "App".
 */
object HandleSendOtpError1 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

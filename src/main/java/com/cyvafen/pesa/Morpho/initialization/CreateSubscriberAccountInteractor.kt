/*
 * Creates a fresh AddModifyEmailInterator from the services' api and preferences each call, so no
 * instance is shared between invocations.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal object CreateSubscriberAccountInteractor : (Services) -> AddModifyEmailInterator {
    override fun invoke(services: Services): AddModifyEmailInterator {
        return AddModifyEmailInterator(services.api, services.preferences)
    }
}

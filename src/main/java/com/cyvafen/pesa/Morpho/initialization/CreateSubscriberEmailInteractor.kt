/*
 * Builds a fresh AddModifyEmailInterator on every call, handing it the api and preferences taken
 * from the given Services, so no instance is shared between calls.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal object CreateSubscriberEmailInteractor : (Services) -> AddModifyEmailInterator {
    override fun invoke(services: Services): AddModifyEmailInterator {
        return AddModifyEmailInterator(services.api, services.preferences)
    }
}

/*
 * Builds a new AddModifyEmailInterator on each call, wiring in the api and preferences of the
 * given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

internal object CreateAddModifyEmailInteractor : (Services) -> AddModifyEmailInterator {
    override fun invoke(services: Services): AddModifyEmailInterator {
        return AddModifyEmailInterator(services.api, services.preferences)
    }
}

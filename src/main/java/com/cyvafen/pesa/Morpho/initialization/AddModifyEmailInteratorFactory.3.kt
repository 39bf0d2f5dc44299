package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

object AddModifyEmailInteratorFactory : (Services) -> AddModifyEmailInterator {
    /**
     * Builds a new interactor on every call; nothing is cached here.
     */
    override fun invoke(services: Services): AddModifyEmailInterator =
        AddModifyEmailInterator(services.api, services.preferences)
}

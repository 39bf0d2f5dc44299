package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator

/**
 * Returns a fresh {@link AddModifyEmailInterator} built from
 * {@code services.api} and {@code services.preferences} for fetching the
 * entity details.
 */
object AddModifyEmailInteratorFactory : (Services) -> AddModifyEmailInterator {
    /**
     * Each call builds a new interator from the services' api and preferences.
     */
    override fun invoke(services: Services): AddModifyEmailInterator {
        return AddModifyEmailInterator(
            services.api,
            services.preferences
        )
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Builds a new interactor on every call from the current services' api and preferences.
 */
object FingerPrintInteratorProvider : (Services) -> FingerPrintInterator {
    /**
     * Creates a [FingerPrintInterator] from the services' api and preferences.
     */
    override fun invoke(services: Services): FingerPrintInterator {
        // Builds a new FingerPrintInterator on every call, and nothing here caches or shares it.
        return FingerPrintInterator(
            services.api,
            services.preferences
        )
    }
}

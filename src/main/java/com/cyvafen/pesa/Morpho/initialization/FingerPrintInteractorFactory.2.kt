package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Creates a new interactor on every call from the service's api and preferences.
 */
internal object FingerPrintInteractorFactory : (Services) -> FingerPrintInterator {
    override fun invoke(service: Services): FingerPrintInterator {
        return FingerPrintInterator(service.api, service.preferences)
    }
}

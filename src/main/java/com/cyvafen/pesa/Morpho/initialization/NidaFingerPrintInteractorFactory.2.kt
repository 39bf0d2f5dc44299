package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Builds a new interactor on every call; no instance is cached or shared.
 */
object NidaFingerPrintInteractorFactory : (Services) -> FingerPrintInterator {
    override operator fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api,services.preferences)
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object FingerPrintInteratorFactory : (Services) -> FingerPrintInterator {
    /**
     * Builds a new interactor on every call; nothing is cached here.
     */
    override fun invoke(services: Services): FingerPrintInterator =
        FingerPrintInterator(services.api, services.preferences)
}

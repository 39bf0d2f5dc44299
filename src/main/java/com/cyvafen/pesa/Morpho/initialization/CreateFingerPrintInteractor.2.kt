package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object CreateFingerPrintInteractor :
    (Services) -> FingerPrintInterator {
    /**
     * Each call builds a new interactor from the services' api and preferences.
     */
    override fun invoke(services: Services) =
        FingerPrintInterator(services.api, services.preferences)
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Creates a new FingerPrintInterator on every call, wired to services' api and preferences.
 */
object FingerPrintInteratorProvider : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator =
        FingerPrintInterator(services.api, services.preferences)
}

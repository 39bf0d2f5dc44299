package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Builds a new interactor on every call from the current services' api and preferences.
 */
private object FingerPrintInteratorProvider : (Services) -> FingerPrintInterator {
    /**
     * Creates a [FingerPrintInterator] from the services' api and preferences.
     */
    override fun invoke(mServices: Services): FingerPrintInterator = FingerPrintInterator(mServices.api, mServices.preferences)
}

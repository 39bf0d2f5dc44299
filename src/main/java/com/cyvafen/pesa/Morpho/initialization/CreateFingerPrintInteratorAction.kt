/*
 * Builds a new FingerPrintInterator from the services' api and preferences, so each call returns a
 * fresh instance rather than a shared one.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object CreateFingerPrintInteratorAction: (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

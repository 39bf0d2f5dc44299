/*
 * Creates a new FingerPrintInterator on every call, passing it the api and preferences of the
 * given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object FingerPrintInteractorFactory4 : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

/*
 * Builds a FingerPrintInterator from the api and preferences held in Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object NidaFingerPrintInteractor : Function1<Services, FingerPrintInterator> {
    override fun invoke(services: Services): FingerPrintInterator {
        // A new interactor is made on each call, so no instance is shared between callers.
        return FingerPrintInterator(services.api, services.preferences)

    }
}

/*
 * Builds a new FingerPrintInterator on each call, passing it the api and preferences taken from
 * the given services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object NidaFplessInteractorFactory : (Services) -> FingerPrintInterator {

    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(
                services.api,
                services.preferences
        )
    }
}

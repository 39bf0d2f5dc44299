/*
 * Builds a new FingerPrintInterator from the Services api and preferences on each call, so no
 * instance is shared between callers.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object ListOfMsisdnInteractorProvider : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }

}

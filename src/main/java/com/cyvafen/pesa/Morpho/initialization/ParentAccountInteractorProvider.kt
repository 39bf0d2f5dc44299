/*
 * Creates a fresh FingerPrintInterator from the Services api and preferences every time it is
 * invoked; nothing is cached between calls.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object ParentAccountInteractorProvider : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }

}

/*
 * Builds a new FingerPrintInterator on each call, handing it the given Services' api and
 * preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object FingerPrintInteractorFactory : (Services) -> FingerPrintInterator {
    override fun invoke(service: Services): FingerPrintInterator {
        return FingerPrintInterator(service.api, service.preferences)
    }
}

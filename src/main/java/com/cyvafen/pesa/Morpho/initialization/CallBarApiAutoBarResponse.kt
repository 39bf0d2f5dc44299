/*
 * Creates a fresh FingerPrintInterator on every invocation, wiring it to the services' api and
 * preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object CallBarApiAutoBarResponse : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

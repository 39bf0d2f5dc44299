/*
 * Builds a new FingerPrintInterator from the services' api and preferences on every call, so each
 * call yields a separate instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object CallUpdateLineStatusAutoBarResponse : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

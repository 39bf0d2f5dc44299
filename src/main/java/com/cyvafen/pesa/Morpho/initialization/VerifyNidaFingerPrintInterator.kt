/*
 * Builds a new FingerPrintInterator from the Services api and preferences on every invocation,
 * keeping no state of its own.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object VerifyNidaFingerPrintInterator : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

/*
 * Constructs a fresh FingerPrintInterator from the services' API client and preferences on every
 * invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object GetUserDetailsFingerPrint : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator =
        FingerPrintInterator(services.api, services.preferences)
}

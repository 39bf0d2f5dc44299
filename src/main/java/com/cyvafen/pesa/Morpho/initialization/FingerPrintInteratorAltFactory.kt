/*
 * Builds a new FingerPrintInterator on every invocation, passing the api and the preferences from
 * Services, in that order, as its two constructor arguments.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object FingerPrintInteratorAltFactory : (Services) -> FingerPrintInterator {

    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(
            services.api,
            services.preferences
        )
    }

}

/*
 * Builds a FingerPrintInterator from the Services API and preferences. Each call makes a new
 * instance, so calls share no state.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object ServicesToFingerPrintInterator : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(
            services.api,
            services.preferences
        )
    }
}

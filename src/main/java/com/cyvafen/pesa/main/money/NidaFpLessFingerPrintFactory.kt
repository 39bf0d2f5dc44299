/*
 * Builds a new FingerPrintInterator from the Services api and preferences on each call, so callers
 * never share one instance.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object NidaFpLessFingerPrintFactory : (Services) -> FingerPrintInterator {

    override fun invoke(services: Services): FingerPrintInterator =
            FingerPrintInterator(services.api, services.preferences)
}

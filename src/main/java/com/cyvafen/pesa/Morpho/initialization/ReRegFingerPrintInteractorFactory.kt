/*
 * Function object that builds a new FingerPrintInterator from the Services' api and preferences
 * each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object ReRegFingerPrintInteractorFactory : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator =
        FingerPrintInterator(services.api, services.preferences)
}

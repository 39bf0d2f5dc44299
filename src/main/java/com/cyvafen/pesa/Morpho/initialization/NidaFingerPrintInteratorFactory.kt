/*
 * Each call builds a new FingerPrintInterator from the services' api and preferences, so instances
 * are not shared.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object NidaFingerPrintInteratorFactory : (Services) -> FingerPrintInterator {

    override fun invoke(services: Services): FingerPrintInterator =
            FingerPrintInterator(services.api, services.preferences)
}

/*
 * Builds a new FingerPrintInterator from a Services instance's api and preferences, exactly as
 * AccountInteratorFactory does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object EntityDetailsInteratorFactory : ((Services) -> FingerPrintInterator) {
    override fun invoke(services: Services): FingerPrintInterator = FingerPrintInterator(services.api, services.preferences)
}

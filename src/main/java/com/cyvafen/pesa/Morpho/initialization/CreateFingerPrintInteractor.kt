/*
 * Builds a FingerPrintInterator from the api and preferences of a Services instance, callable as a
 * plain function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object CreateFingerPrintInteractor : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services) =
        FingerPrintInterator(services.api, services.preferences)
}

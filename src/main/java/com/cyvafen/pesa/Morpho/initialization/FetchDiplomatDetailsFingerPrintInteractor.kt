/*
 * Creates a new FingerPrintInterator from the services' api and preferences on every call, so
 * nothing is kept between calls.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object FetchDiplomatDetailsFingerPrintInteractor : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

/*
 * Function object that builds a FingerPrintInterator from the api and preferences held by a
 * Services container.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object AccountResponseMapper : (Services) -> FingerPrintInterator {

    override fun invoke(services: Services): FingerPrintInterator = FingerPrintInterator(services.api, services.preferences)
}

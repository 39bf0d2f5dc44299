/*
 * Builds a new FingerPrintInterator from the services' API and preferences each time it is
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object NidaVerificationFpLessAccount2 :  (Services) -> FingerPrintInterator {
    override fun invoke(services: Services) = FingerPrintInterator(services.api, services.preferences)
}

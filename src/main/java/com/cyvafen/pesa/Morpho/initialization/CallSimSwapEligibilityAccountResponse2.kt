/*
 * Each call constructs a fresh FingerPrintInterator from the Services api and preferences, the
 * same way CallSimSwapEligibilityAccountResponse1 does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityAccountResponse2 : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator{
        return FingerPrintInterator(services.api,services.preferences)
    }
}

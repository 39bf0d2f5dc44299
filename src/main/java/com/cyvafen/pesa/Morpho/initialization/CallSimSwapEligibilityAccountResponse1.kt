/*
 * Builds a new FingerPrintInterator on each call, passing the given Services' api and preferences
 * to its constructor in that order.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object CallSimSwapEligibilityAccountResponse1 : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator{
        return FingerPrintInterator(services.api,services.preferences)
    }
}

/*
 * Builds a new FingerPrintInterator on every call from the API client and preferences that
 * Services holds.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object GetUserDetailsAccountResponse : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator  = FingerPrintInterator(services.api, services.preferences)

}

/*
 * Constructs a new FingerPrintInterator from the api and preferences of the given Services on
 * every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object AddSIMDetailsFragmentCheckTigoMSISDNBlacklistResponse1 :
    (Services) -> FingerPrintInterator {
  override fun invoke(services: Services): FingerPrintInterator {
    return FingerPrintInterator(services.api, services.preferences)
  }
}

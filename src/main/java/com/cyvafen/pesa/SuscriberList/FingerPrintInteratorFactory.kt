/*
 * Builds a new FingerPrintInterator from the Services API and preferences on each call, so callers
 * do not share an instance.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object FingerPrintInteratorFactory : (Services) -> FingerPrintInterator {
  override fun invoke(services: Services): FingerPrintInterator {
    return FingerPrintInterator(services.api, services.preferences);
  }
}

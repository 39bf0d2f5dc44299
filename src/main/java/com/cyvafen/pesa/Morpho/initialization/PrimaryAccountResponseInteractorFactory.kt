/*
 * Builds a new FingerPrintInterator from the Services api and preferences on every call, so
 * callers never share one instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

private object PrimaryAccountResponseInteractorFactory : Function1<Services, FingerPrintInterator> {
    override fun invoke(services: Services) = FingerPrintInterator(services.api, services.preferences)
}

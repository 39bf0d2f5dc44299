/*
 * Same body as the primary factory: each call constructs a fresh FingerPrintInterator from the
 * Services api and preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

private object SecondaryAccountResponseInteractorFactory : Function1<Services, FingerPrintInterator> {
    override fun invoke(services: Services) = FingerPrintInterator(services.api, services.preferences)
}

/*
 * Builds a new FingerPrintInterator on every call, wired to the api and preferences of the given
 * Services, so no instance is shared.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/** From NIDACheckFragment.nidaVevificationFPless. */
@Suppress("PrivatePropertyName")
object NidaFingerPrintInteractorFactory : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {

        return FingerPrintInterator(services.api, services.preferences)
    }
}

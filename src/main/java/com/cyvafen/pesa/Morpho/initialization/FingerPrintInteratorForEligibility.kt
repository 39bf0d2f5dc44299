/*
 * Builds a fresh FingerPrintInterator from the services' api and preferences on every call; this
 * object keeps no instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object FingerPrintInteratorForEligibility: (Services) -> FingerPrintInterator {

    override fun invoke(services: Services) =
        FingerPrintInterator(
            services.api, services.preferences
        )
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Each invoke builds a new FingerPrintInterator from the services' api and preferences.
 */
internal object FingerPrintInteratorFactory: (Services) -> FingerPrintInterator {

    override fun invoke(services: Services) =
        FingerPrintInterator(
            services.api, services.preferences
        )
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object FingerPrintInteratorFactory : (Services) -> FingerPrintInterator {

    override fun invoke(services: Services): FingerPrintInterator {
        // Each call constructs a fresh FingerPrintInterator from the services' api and
        // preferences.
        return FingerPrintInterator(
            services.api,
            services.preferences
        )
    }

}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object FingerPrintInteratorProvider : (Services) -> FingerPrintInterator {

    override fun invoke(services: Services): FingerPrintInterator {
        // Builds a new FingerPrintInterator on every call, and nothing here caches or shares it.
        return FingerPrintInterator(
            services.api,
            services.preferences
        )
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

/**
 * Builds a {@link FingerPrintInterator} from {@code services.api} and
 * {@code services.preferences} for creating the entity details.
 */
object FingerPrintInteratorFactory : (Services) -> FingerPrintInterator {
    /**
     * Builds a fresh interactor on every call from the api and preferences of services.
     */
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(
            services.getApi(),
            services.getPreferences()
        )
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Builds a {@link FingerPrintInterator} from {@code services.api} and
 * {@code services.preferences} for creating the entity details.
 */
internal object FingerPrintInteratorFactory : (Services) -> FingerPrintInterator {
    /** Wires the FingerPrint interactor with the api and the preferences. */
    override fun invoke(services: Services): FingerPrintInterator =
        FingerPrintInterator(services.api, services.preferences)
}

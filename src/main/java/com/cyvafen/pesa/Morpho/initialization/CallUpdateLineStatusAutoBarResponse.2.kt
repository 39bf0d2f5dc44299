package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Builds a new FingerPrintInterator per call, the same way CallBarAPIAutoBarResponse does.
 */
object CallUpdateLineStatusAutoBarResponse : (Services) -> FingerPrintInterator {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

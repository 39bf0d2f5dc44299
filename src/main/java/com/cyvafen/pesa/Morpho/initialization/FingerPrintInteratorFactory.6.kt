package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object FingerPrintInteratorFactory : (Services) -> FingerPrintInterator {

    /**
     * Builds a new interactor on every call from Services' api and preferences.
     */
    override fun invoke(p1: Services): FingerPrintInterator
            = FingerPrintInterator(p1.api, p1.preferences)

}

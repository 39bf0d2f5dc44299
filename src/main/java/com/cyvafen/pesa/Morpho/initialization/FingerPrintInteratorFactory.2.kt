package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

/**
 * Each call builds a new interactor from the services' api and preferences.
 */
object FingerPrintInteratorFactory : (Services ) -> FingerPrintInterator by {
    FingerPrintInterator(it.api,it.preferences)
}

/*
 * Lambda constructing a fresh FingerPrintInterator from the Services api and preferences each time
 * it runs, so no instance is shared between calls.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal val SimSwapFingerPrintInteractor2 = {
    services: Services ->
    FingerPrintInterator(services.api, services.preferences)

}

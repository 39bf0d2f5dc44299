/*
 * Lambda building a new FingerPrintInterator from the Services api and preferences on every call,
 * so each caller gets its own instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal val SimSwapFingerPrintInteractor1 = {
    services: Services ->
    FingerPrintInterator(services.api, services.preferences)

}

package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

// Services -> FingerPrintInterator
internal val FingerPrintInteractorProvider = { services: Services ->
    FingerPrintInterator(services.api, services.preferences)
}

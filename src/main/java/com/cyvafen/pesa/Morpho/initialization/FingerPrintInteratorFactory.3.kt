package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

/**
 * Builds a new FingerPrintInterator on every call; instances are never shared here.
 */
internal object FingerPrintInteratorFactory : Function1<Services, FingerPrintInterator> {
    override fun invoke(services: Services): FingerPrintInterator {
        return FingerPrintInterator(services.api, services.preferences)
    }
}

/*
 * Builds a FingerPrintInterator from the given Services' api and preferences, creating a new
 * instance on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object CallApiAccountResponse : (Services)-> FingerPrintInterator {
    override fun invoke(it: Services): FingerPrintInterator = FingerPrintInterator(it.api, it.preferences)
}

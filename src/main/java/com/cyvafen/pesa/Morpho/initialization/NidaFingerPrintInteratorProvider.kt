/*
 * Factory function that builds a new FingerPrintInterator from the api and preferences held by
 * Services on every call, so callers never share an instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

object NidaFingerPrintInteratorProvider :((Services) -> FingerPrintInterator) {
    override fun invoke(it: Services): FingerPrintInterator {
        return FingerPrintInterator(it.api, it.preferences)
    }


}

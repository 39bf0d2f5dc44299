/*
 * Builds a new FingerPrintInterator from the Services' api and preferences on every invocation, so
 * no instance is shared between calls.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

class NidaVerificationFpAccountResponse : (Services) -> FingerPrintInterator {
    override fun invoke(objects: Services): FingerPrintInterator {
        return FingerPrintInterator(objects.api, objects.preferences)
    }
}

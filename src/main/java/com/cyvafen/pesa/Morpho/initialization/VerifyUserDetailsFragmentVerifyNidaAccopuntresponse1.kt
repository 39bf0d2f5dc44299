/*
 * Builds a new FingerPrintInterator on each call from the supplied Services' api and preferences,
 * passed in that order.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyUserDetailsFragmentVerifyNidaAccopuntresponse1 : (Services) -> com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator {
    override fun invoke(services: Services): com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator {
        return com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator(services.api, services.preferences)
    }

}

/*
 * Builds a new FingerPrintInterator from the Services api and preferences on every call, so no
 * instance is cached or reused.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentNidaVevificationFPlessAccopuntresponse1 : Function1<Services, FingerPrintInterator> {
    override fun invoke(services: Services) =
        FingerPrintInterator(services.api, services.preferences)

}

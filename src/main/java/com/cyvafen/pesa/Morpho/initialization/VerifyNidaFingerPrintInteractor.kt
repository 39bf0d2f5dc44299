/*
 * Builds a FingerPrintInterator from the API client and preferences held by Services, so each call
 * creates a new instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

internal object  VerifyNidaFingerPrintInteractor : Function1<Services, FingerPrintInterator> {

    override fun invoke (services: Services): FingerPrintInterator {

        return  FingerPrintInterator(services.api, services.preferences)


    }
}

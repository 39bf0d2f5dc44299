/*
 * Reads the stored MSISDN from the Services preferences and returns it to the caller.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaRetailerMsisdn : Function1<Services, String> {
    override fun invoke(services: Services): String {

        return  services.preferences.retrieveMsisdn()

    }
}

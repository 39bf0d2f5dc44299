package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaRetailerMsisdn  : Function1<Services, String> {

    override fun invoke(services: Services): String {

        // Retailer MSISDN comes from preferences, read fresh each call.
        return  services.preferences.retrieveMsisdn()

    }
}

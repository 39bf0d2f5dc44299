package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object RetailerMsisdnProvider : Function1<Services, String> {
    /**
     * Reads the stored msisdn from preferences on every call.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}

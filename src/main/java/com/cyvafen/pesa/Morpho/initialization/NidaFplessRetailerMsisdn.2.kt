package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessRetailerMsisdn : (Services) -> String {

    /**
     * Same stored MSISDN that NidaErrorAuthenticate passes to authenticate.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}

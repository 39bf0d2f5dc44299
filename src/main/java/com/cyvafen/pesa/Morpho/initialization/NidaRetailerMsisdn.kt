package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaRetailerMsisdn : (Services) -> String {

    /**
     * Reads the MSISDN from preferences on every call, so later saves are picked up.
     */
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}

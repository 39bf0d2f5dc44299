package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDARetailerMsisdn  : (Services) -> String {
    /**
     * Returns the msisdn stored in preferences, read again on each call.
     */
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn()
}

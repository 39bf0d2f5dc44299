package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetrieveRetailerMsisdn : (Services) -> String {
    /**
     * Reads the stored MSISDN from preferences on each call, with no caching here.
     */
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn()
}

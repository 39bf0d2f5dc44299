package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaRetailerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        // The retailer MSISDN is whatever msisdn is stored in preferences.
        return services.preferences.retrieveMsisdn()
    }
}

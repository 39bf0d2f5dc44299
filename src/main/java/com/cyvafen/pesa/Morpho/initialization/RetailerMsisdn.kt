package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerMsisdn : (Services) -> String {

    override fun invoke(services: Services): String {

        // Returns the stored MSISDN, the same one used to re-authenticate.
        return services.preferences.retrieveMsisdn()

    }
}

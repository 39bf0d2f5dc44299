package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The retailer MSISDN is read from preferences, not from services fields, on every call.
 */
internal object VerifyNidaRetailerMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}

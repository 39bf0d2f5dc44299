package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Retailer MSISDN from preferences; same source as ResultRetailerMsisdnLookup, read on each call.
 */
object RetailerMsisdnLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}

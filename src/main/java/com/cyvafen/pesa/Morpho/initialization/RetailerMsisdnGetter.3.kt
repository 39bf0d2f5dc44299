package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the retailer msisdn from preferences each time it is invoked.
 */
object RetailerMsisdnGetter : (Services) -> String {

    override fun invoke(servicesProvider: Services) = with(servicesProvider) {
        preferences.retrieveMsisdn()
    }
}

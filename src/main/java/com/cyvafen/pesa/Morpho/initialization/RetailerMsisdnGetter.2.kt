package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the msisdn from stored preferences each time it is invoked.
 */
private object RetailerMsisdnGetter : (Services) -> String {
    /**
     * Retrieves the retailer's Msisdn.
     */
    override fun invoke(mServices: Services): String = mServices.preferences.retrieveMsisdn()
}

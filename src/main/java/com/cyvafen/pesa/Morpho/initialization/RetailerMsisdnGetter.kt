/*
 * Public function object, unlike its internal neighbours, that delegates straight to
 * retrieveMsisdn on the given Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object RetailerMsisdnGetter : (Services) -> String {
    /**
     * Retrieves the retailer's Msisdn.
     */
    override operator fun invoke(it: Services): String {
        return it.preferences.retrieveMsisdn()
    }
}

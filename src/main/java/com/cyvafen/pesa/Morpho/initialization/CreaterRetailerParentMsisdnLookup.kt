/*
 * Returns the MSISDN held in svc.preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CreaterRetailerParentMsisdnLookup : (Services) -> String {
    override fun invoke(svc: Services) = svc.preferences.retrieveMsisdn()
}

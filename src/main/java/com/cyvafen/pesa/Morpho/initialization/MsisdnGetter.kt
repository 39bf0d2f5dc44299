/*
 * Returns the MSISDN stored in the given Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object MsisdnGetter : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}

/*
 * Returns the MSISDN stored in the given Services' preferences, as a function object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object DialogMsisdnProvider : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}

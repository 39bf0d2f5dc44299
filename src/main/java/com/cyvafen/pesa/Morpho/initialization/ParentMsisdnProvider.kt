/*
 * Returns the MSISDN saved in the Services preferences, read through retrieveMsisdn.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ParentMsisdnProvider : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}

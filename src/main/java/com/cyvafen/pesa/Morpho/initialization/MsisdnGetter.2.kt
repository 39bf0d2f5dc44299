package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MsisdnGetter : (Services) -> String {
    /**
     * Reads from preferences, not from SMSMSISDN on services.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}

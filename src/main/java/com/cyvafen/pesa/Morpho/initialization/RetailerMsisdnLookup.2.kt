package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerMsisdnLookup : (Services) -> String {
    /**
     * Read from preferences on every call, so a changed stored msisdn shows up.
     */
    override fun invoke(services: Services): String {
      return  services.preferences.retrieveMsisdn()
    }
}

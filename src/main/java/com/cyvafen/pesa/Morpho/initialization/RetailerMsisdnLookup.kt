/*
 * Returns the MSISDN that the Services preferences give back from retrieveMsisdn.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object RetailerMsisdnLookup : (Services) -> String {
    override fun invoke(services: Services): String {
      return  services.preferences.retrieveMsisdn()
    }
}

/*
 * Singleton function object that returns the MSISDN string read through
 * services.preferences.retrieveMsisdn.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerMsisdnSelector : (Services) -> String {

    override fun invoke(services: Services): String {
       return services.preferences.retrieveMsisdn()
    }
}

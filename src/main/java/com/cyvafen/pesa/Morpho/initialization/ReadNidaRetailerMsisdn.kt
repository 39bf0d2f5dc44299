/*
 * Returns the MSISDN stored in preferences, the same value that authentication uses.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReadNidaRetailerMsisdn : (Services) -> (String) {
    override fun invoke(services: Services): String {
       return  services.preferences.retrieveMsisdn()
    }

}

/*
 * Returns the MSISDN stored in the Services preferences via retrieveMsisdn, as a String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object RetailerMsisdnProvider : (Services) -> String {
    override fun invoke(serv: Services): String {
        return serv.preferences.retrieveMsisdn()
    }
}

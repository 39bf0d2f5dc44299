/*
 * Supplies the msisdn kept in the given Services' preferences through a callable object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MsisdnProvider : (Services) -> String {
    override fun invoke(service: Services): String {
        return service.preferences.retrieveMsisdn()
    }
}

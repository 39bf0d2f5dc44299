/*
 * Returns whatever preferences.retrieveMsisdn() yields for the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MsisdnReader : ((Services) -> String) {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}

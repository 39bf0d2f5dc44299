/*
 * True when the whitelist's minor-registration entries contain "NIDA"; throws if the whitelist or
 * that entry is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MinorRegistrationAllowed : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getWhiteListData.whiteList!!.minorRegistration!!.contains("NIDA")
    }
}

/*
 * Returns the MSISDN stored in preferences, read on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetrieveMsisdn: (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveMsisdn()
}

/*
 * Despite the retailer name, returns the same preferences MSISDN as RetrieveMsisdn.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetrieveRetailerMsisdn: (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn()
}

/*
 * Returns the MSISDN stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object RetrieveMsisdn: (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn()
}

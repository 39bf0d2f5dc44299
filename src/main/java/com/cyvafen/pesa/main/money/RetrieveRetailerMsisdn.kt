/*
 * Reads the MSISDN stored in preferences and returns it to the caller.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object RetrieveRetailerMsisdn: (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}

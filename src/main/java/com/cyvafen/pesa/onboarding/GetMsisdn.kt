/*
 * Returns the MSISDN string kept in preferences, unchanged.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object GetMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }

}

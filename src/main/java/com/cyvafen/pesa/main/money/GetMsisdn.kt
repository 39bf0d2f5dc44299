/*
 * Returns the stored MSISDN string read straight from the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GetMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}

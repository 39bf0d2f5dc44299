/*
 * Returns the app log events already saved in preferences, as one string.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AppLogExistingLogs : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveAppLogEvent()
    }
}

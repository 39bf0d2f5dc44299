/*
 * Returns the app log events string stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object RetrieveAppLogEvents: (Services) -> String {
    override fun invoke(services: Services): String =
            services.preferences.retrieveAppLogEvent()
}

/*
 * Returns the session token that is currently saved in the services' preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataSessionToken : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()

    }
}

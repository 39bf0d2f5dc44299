/*
 * Returns the MSISDN that is stored in the services' preferences, as a plain string.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataNumber : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()

    }
}

/*
 * Returns the report expiry date string that is read from the services' preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataExpiryDate : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveReportExpiryDate()

    }
}

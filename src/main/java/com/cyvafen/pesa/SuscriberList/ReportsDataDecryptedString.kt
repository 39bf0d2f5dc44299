/*
 * Returns the report response string that is currently stored in the services' preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataDecryptedString : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveReportResponse()

    }
}

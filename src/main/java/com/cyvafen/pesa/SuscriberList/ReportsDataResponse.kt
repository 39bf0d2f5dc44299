/*
 * Returns the stored report response string exactly as preferences hand it back.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataResponse : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveReportResponse()

    }
}

/*
 * Reads the stored report expiry date string from preferences and returns it unchanged.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataExpiryDateCheck : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveReportExpiryDate()

    }
}

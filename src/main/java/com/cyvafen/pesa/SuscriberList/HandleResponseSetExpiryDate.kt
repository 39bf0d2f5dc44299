/*
 * Stores the value that getDate returns for "tomorrow" as the report expiry date in preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getDate

internal class HandleResponseSetExpiryDate : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveReportExpiryDate(getDate("tomorrow"))

    }
}

/*
 * Clears the saved report response by overwriting it with an empty string.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataClearResponse : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveReportResponse("")

    }
}

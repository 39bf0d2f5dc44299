/*
 * Function value that records "App-Soft" as the request type in preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataSetRequestType : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App-Soft")

    }
}

/*
 * Function value that saves "App-Soft" as the request type in preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class HandleResponseSetRequestType : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App-Soft")

    }
}

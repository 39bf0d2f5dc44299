/*
 * Function value that stores "App-Soft" as the request type in the shared preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class HandleErrorSetRequestType : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App-Soft")

    }
}

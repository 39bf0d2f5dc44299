/*
 * Saves "App" as the request type in preferences, like FailureSaveRequestTypeApp.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveRequestTypeApp1 : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

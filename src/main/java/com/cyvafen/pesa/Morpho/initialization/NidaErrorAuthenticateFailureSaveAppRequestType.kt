/*
 * Saves "App" as the request type; NidaErrorAuthenticateFailure hands it to fromServices.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaErrorAuthenticateFailureSaveAppRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

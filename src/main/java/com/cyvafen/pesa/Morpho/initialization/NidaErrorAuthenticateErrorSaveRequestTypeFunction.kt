/*
 * When invoked with the Services object, it saves request type "App" to preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaErrorAuthenticateErrorSaveRequestTypeFunction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}

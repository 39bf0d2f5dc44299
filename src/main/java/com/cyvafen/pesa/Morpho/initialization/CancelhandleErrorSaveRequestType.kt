/*
 * When invoked with the services bundle, stores the fixed request type "App" in preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CancelhandleErrorSaveRequestType: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

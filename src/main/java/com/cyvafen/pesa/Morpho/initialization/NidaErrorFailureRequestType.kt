/*
 * Saves request type "App" through the preferences held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaErrorFailureRequestType : (Services) -> (Unit) {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

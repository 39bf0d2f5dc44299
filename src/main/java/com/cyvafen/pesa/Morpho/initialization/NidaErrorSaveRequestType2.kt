/*
 * Writes request type "App" to the preferences reached through the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaErrorSaveRequestType2 : (Services) -> (Unit) {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

/*
 * Saves the fixed request type "App" via the Services preferences when called.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaErrorSaveRequestType4 : (Services) -> (Unit) {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

/*
 * Records request type "App" in the given Services preferences on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaErrorSaveRequestType5 : (Services) -> (Unit) {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

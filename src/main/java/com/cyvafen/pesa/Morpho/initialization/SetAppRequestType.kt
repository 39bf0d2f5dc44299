/*
 * Saves the request type "App" through the supplied Services' preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetAppRequestType : (Services) -> Unit {
    override fun invoke(servicesProvider: Services) = with(servicesProvider) {
        preferences.saveRequestType("App")
    }
}

/*
 * Writes the request type "App" into the services' preferences each time it is invoked, and
 * returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CancelHandleErrorSetAppRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

/*
 * Writes the request type "App" into the services' preferences on each invocation, returning
 * nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CancelReserveNumberSetAppRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

/*
 * Stores "App" as the request type in preferences, the same as ErrorRequestTypeSaver does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object RequestTypeAppSaver :
    (Services) -> Unit {
    override fun invoke(services: Services) {

        services.preferences.saveRequestType("App")

    }
}

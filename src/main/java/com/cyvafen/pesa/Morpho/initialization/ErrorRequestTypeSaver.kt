/*
 * Records the request type as "App" in the preferences held by services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ErrorRequestTypeSaver :
    (Services) -> Unit {
    override fun invoke(services: Services) {

        services.preferences.saveRequestType("App")

    }
}

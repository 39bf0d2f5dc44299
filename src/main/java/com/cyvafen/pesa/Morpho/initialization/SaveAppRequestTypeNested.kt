/*
 * Writes "App" as the request type through preferences, the same write SaveAppRequestTypeAgain
 * makes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAppRequestTypeNested : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

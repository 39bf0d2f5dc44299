/*
 * Function object that saves "App" as the request type in the given Services preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAppRequestTypeAgain : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

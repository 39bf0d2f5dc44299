/*
 * Writes the request type "App" to the preferences held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAppRequestTypeOnFailure : (Services) -> Unit{
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

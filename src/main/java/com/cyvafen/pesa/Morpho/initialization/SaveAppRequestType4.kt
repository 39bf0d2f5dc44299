/*
 * Saves the request type "App" through the preferences held by the given Services object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAppRequestType4 : (Services) -> Unit {
    override operator fun invoke(service: Services) {
        service.preferences.saveRequestType("App")
    }
}

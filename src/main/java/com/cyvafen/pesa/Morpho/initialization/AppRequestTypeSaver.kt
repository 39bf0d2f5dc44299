/*
 * Stores the fixed request type "App" in the Services preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AppRequestTypeSaver : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}

/*
 * When invoked with the services, writes "App" into preferences as the request type.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object NidaDataErrorFinalRequestTypeReset : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

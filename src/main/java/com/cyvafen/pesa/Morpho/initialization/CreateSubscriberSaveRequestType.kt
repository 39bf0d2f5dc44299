/*
 * Saves the fixed request type "App" through services.preferences.saveRequestType each time it is
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberSaveRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

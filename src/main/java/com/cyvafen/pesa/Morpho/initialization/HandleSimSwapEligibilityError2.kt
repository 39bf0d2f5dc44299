/*
 * When invoked with Services, it saves the request type "App" to preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleSimSwapEligibilityError2: Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}

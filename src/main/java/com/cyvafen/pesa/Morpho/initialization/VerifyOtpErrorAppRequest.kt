/*
 * Saves the request type "App" to preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object VerifyOtpErrorAppRequest : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")

    }

}

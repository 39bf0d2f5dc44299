package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

/**
 * Returns the stored IMEI from the services preferences.
 */
object ImeiLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        // Read from preferences on every call; nothing is cached here.
        return services.preferences.retrieveIMEI()
    }
}

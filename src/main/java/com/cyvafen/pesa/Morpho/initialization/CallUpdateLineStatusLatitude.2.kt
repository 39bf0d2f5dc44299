package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Latitude is returned as a String, unchanged from preferences.
 */
object CallUpdateLineStatusLatitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLatitude()
    }
}

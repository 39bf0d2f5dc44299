package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Longitude is a String from preferences; there is no parsing or range check here.
 */
object CallUpdateLineStatusLongitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }
}

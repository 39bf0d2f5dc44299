/*
 * Reads the stored longitude, as a string, from preferences on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusLongitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }
}

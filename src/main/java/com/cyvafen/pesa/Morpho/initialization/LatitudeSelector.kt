/*
 * Singleton function object that returns the latitude string read through
 * services.preferences.retrieveLatitude.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object LatitudeSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.preferences.retrieveLatitude()
    }
}

/*
 * Singleton function object that returns the longitude string read through
 * services.preferences.retrieveLongitude.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object LongitudeSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }
}

/*
 * Function object that returns the latitude from services.preferences.retrieveLatitude(), as a
 * String, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object LatitudeFetcher : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLatitude()
    }
}

/*
 * Returns the longitude from the Services preferences as a string, without parsing it into a
 * number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object Longitude : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }

}

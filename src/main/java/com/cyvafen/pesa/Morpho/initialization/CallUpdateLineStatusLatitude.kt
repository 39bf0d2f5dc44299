/*
 * Reads the stored latitude, as a string, from preferences on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusLatitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLatitude()
    }
}

/*
 * Returns the latitude stored in preferences as a string, read on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetrieveLatitude: (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveLatitude()
}

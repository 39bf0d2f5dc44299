/*
 * Reads the stored latitude string from preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessLatitude : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveLatitude()
}

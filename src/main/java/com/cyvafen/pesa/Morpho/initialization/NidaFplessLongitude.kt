/*
 * Reads the stored longitude string from preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessLongitude : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveLongitude()
}

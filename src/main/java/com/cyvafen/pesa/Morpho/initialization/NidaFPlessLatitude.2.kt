package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Latitude comes back as the stored string, not a parsed number.
 */
object NidaFPlessLatitude : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveLatitude()
}

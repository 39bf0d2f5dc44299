package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Longitude comes back as the stored string, not a parsed number.
 */
object NidaFPlessLongitude : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveLongitude()
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessLatitude : (Services) -> String {

    /**
     * Latitude is returned as the stored String, not parsed to a number.
     */
    override fun invoke(services: Services) = services.preferences.retrieveLatitude()
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFplessUserName : (Services) -> String {

    /**
     * Returns the user name stored in preferences, unchanged, as a String.
     */
    override fun invoke(services: Services) = services.preferences.retrieveUserName()
}

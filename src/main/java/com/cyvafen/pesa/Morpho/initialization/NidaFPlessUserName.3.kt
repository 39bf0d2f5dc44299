package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the user name read back from preferences.
 */
object NidaFPlessUserName : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveUserName()
}

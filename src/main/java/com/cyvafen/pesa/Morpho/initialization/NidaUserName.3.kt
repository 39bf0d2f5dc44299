package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the user name held in preferences each time it is called.
 */
object NidaUserName : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveUserName()
    }
}

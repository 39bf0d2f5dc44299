package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaUserName : (Services) -> String {
    override fun invoke(services: Services): String {
        // The user name comes from preferences and is read again on every call.
        return services.preferences.retrieveUserName()
    }
}

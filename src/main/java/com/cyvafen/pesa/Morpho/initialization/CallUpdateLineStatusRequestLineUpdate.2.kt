package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the line-update request from Services on each call, not from preferences.
 */
object CallUpdateLineStatusRequestLineUpdate : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getRequestLineUpdate
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * The temp ID is read from Services when invoked, not captured at creation.
 */
object CallUpdateLineStatusTempId : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempID
    }
}

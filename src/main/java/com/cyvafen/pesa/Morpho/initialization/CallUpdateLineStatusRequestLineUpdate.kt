/*
 * Returns the services' request line update value as a String on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusRequestLineUpdate : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getRequestLineUpdate
    }
}

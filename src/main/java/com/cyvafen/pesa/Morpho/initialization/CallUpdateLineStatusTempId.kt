/*
 * Returns the temporary ID currently held by the given services object.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusTempId : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempID
    }
}

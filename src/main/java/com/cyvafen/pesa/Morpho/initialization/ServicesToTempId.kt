/*
 * Returns the temp ID string that Services exposes as getTempID.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ServicesToTempId : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempID
    }
}

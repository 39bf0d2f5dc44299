/*
 * Returns the services' line-update request string unchanged, exactly as
 * HandleResultNidaLineUpdate3 does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class HandleResultNidaLineUpdate5 : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getRequestLineUpdate
    }
}

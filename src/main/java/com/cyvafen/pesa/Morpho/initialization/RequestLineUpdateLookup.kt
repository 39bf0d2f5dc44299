/*
 * Returns the request-line-update value that Services holds, with no change.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object RequestLineUpdateLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getRequestLineUpdate
    }

}

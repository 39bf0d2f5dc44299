/*
 * When invoked, returns the getRequestLineUpdate value from the given services, doing nothing
 * else.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusRequestLineUpdateSecond : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getRequestLineUpdate
    }
}

/*
 * Returns the getreRegisteration property of Services as a Boolean predicate.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReRegistrationFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getreRegisteration
    }
}

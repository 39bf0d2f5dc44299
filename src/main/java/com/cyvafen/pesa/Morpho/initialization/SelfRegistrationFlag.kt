/*
 * Returns the getSelfreRegisteration property of Services unchanged, as a Boolean predicate over
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SelfRegistrationFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getSelfreRegisteration
    }
}

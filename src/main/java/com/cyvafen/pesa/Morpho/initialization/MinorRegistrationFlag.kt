/*
 * Returns the getminorRegisteration property of Services unchanged, as a Boolean predicate over
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MinorRegistrationFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getminorRegisteration
    }
}

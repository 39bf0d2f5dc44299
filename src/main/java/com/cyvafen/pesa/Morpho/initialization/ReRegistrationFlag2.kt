/*
 * Returns the same getreRegisteration property of Services that ReRegistrationFlag reads.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReRegistrationFlag2 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getreRegisteration
    }
}

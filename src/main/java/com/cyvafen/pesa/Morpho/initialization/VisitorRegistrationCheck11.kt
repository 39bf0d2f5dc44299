/*
 * Returns the getVisitorRegistration flag from the given Services instance on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VisitorRegistrationCheck11 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRegistration
    }
}

/*
 * Returns the Boolean that Services exposes as getVisitorRegistration, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object VisitorRegistrationCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRegistration
    }
}

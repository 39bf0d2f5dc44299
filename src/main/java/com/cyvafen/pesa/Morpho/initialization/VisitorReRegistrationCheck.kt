/*
 * Returns the services' getVisitorRERegistration flag unchanged; CustomerNumberReRegistrationCheck
 * returns the same value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VisitorReRegistrationCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRERegistration
    }
}

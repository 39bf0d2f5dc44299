/*
 * Returns the services' getVisitorRERegistration flag, the same value VisitorReRegistrationCheck
 * returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CustomerNumberReRegistrationCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRERegistration
    }
}

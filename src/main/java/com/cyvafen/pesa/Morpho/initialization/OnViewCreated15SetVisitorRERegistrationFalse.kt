/*
 * Clears the visitor re-registration flag on the shared Services object, leaving every other field
 * untouched.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated15SetVisitorRERegistrationFalse : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRERegistration = false
    }
}

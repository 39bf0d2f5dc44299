/*
 * Clears the visitor registration flag on the shared Services object, leaving every other field
 * untouched.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated15SetVisitorRegistrationFalse : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRegistration = false
    }
}

/*
 * Clears the visitor re-registration flag on Services, so a later read yields false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated19SetVisitorRERegistrationFalse6 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRERegistration = false
    }
}

/*
 * Clears the visitor re-registration flag on Services, overwriting any value set before this call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated19SetVisitorRERegistrationFalse2 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRERegistration = false
    }
}

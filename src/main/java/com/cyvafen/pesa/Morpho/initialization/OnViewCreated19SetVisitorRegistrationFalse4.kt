/*
 * Clears the visitor registration flag on Services, overwriting any value set before this call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated19SetVisitorRegistrationFalse4 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRegistration = false
    }
}

/*
 * Clears the visitor registration flag on Services, writing false whatever the earlier value was.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated17SetVisitorRegistrationFalse5 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRegistration = false
    }
}

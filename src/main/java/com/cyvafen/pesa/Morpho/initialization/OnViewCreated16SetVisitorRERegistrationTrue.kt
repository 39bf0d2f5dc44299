/*
 * Sets the visitor re-registration flag on Services to true; it stays set until something clears
 * it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated16SetVisitorRERegistrationTrue : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRERegistration = true
    }
}

/*
 * Clears the visitor registration flag on Services; a later read returns false until something
 * sets it again.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated16SetVisitorRegistrationFalse : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRegistration = false
    }
}

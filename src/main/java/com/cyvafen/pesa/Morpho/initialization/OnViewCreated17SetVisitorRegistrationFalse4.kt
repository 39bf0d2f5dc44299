/*
 * Clears the visitor registration flag on Services; calling it again repeats the same write.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated17SetVisitorRegistrationFalse4 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRegistration = false
    }
}

/*
 * Clears the visitor re-registration flag on Services; calling it again repeats the same write.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated17SetVisitorRERegistrationFalse2 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.visitorRERegistration = false
    }
}

/*
 * Reads the getVisitorRERegistration value from Services and returns it without changing any
 * state.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated17GetVisitorRERegistration3 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRERegistration
    }
}

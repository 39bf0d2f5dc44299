/*
 * Reads the getVisitorRegistration value from Services and returns it, leaving Services unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated19GetVisitorRegistration1 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRegistration
    }
}

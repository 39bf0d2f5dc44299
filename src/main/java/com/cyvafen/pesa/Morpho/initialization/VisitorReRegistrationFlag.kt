/*
 * Singleton function that returns the Boolean getVisitorRERegistration flag of the Services
 * instance passed in.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

internal object VisitorReRegistrationFlag : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getVisitorRERegistration
    }
}

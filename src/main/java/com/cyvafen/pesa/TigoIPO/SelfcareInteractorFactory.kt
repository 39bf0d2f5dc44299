/*
 * Creates a new TigoappSelfcareInteractorClass from the services' api and preferences on each
 * call; nothing is cached.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass

object SelfcareInteractorFactory : (Services) -> TigoappSelfcareInteractorClass {

    override fun invoke(services: Services): TigoappSelfcareInteractorClass =
        TigoappSelfcareInteractorClass(services.api, services.preferences)
}

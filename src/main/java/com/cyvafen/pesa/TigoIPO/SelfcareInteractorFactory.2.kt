package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass

object SelfcareInteractorFactory : (Services) -> TigoappSelfcareInteractorClass {
    override fun invoke(services: Services): TigoappSelfcareInteractorClass {
        // Builds a new interactor on every call from the services' API and preferences.
        return TigoappSelfcareInteractorClass(
            tigoApi = services.api,
            preferences = services.preferences
        )
    }

}

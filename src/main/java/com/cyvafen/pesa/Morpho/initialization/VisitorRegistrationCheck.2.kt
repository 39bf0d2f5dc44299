package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VisitorRegistrationCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // Reads the visitor registration flag, which is separate from the visitor re-registration
        // flag.
        return services.getVisitorRegistration
    }
}

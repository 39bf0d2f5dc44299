package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Records the request type "Agent" in preferences. The other objects here record "App".
 */
internal object SaveAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }

}

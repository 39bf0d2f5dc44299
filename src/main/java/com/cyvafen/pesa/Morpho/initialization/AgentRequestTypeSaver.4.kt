package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AgentRequestTypeSaver : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Stores the request type "Agent"; AppRequestTypeSaver stores "App" instead.
        services.preferences.saveRequestType("Agent")
    }

}

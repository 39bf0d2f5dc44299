package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Stores the fixed request type "Agent" each time it runs, whatever was stored before.
        services.preferences.saveRequestType("Agent")
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Stores the literal "Agent", so readers must match this exact text.
        services.preferences.saveRequestType("Agent")
    }
}

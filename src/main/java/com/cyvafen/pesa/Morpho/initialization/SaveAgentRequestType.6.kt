package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAgentRequestType : ( Services) -> Unit {
    override fun invoke(services: Services) {
        // The request type is stored as the literal "Agent", so readers must match it exactly.
        services.preferences.saveRequestType("Agent")
    }

}

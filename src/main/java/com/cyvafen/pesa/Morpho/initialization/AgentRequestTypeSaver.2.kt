package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AgentRequestTypeSaver : ((Services) -> Unit) {
    override fun invoke(services: Services) {
        // Stores "Agent", the same value EntityDetailsAgentSaver writes; readers compare this
        // exact string.
        services.preferences.saveRequestType("Agent")
    }
}

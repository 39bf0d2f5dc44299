package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Saves request type "Agent", the same value SaveVisitorAgentRequestType saves.
 */
object SaveAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

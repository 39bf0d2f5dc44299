package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Always saves the fixed request type "Agent", whatever was stored before.
 */
object SaveAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

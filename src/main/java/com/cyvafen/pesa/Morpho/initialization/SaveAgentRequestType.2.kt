package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Overwrites the stored request type with "Agent", while SaveTestAgentRequestType writes
 * "TestAgent".
 */
object SaveAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }

}

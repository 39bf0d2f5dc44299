/*
 * Works only by side effect: it stores the literal request type "Agent" in preferences and returns
 * nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallBarApiSetAgentRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

/*
 * Saves request type "Agent" in the Services preferences; the Second and Third variants match.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetAgentRequestTypeLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

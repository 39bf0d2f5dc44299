/*
 * Saves request type "Agent" in the Services preferences, identical to SetAgentRequestTypeLambda.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetAgentRequestTypeThirdLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

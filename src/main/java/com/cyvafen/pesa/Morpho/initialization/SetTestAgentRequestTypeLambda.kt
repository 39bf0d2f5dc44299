/*
 * Saves request type "TestAgent" in the Services preferences; the Retry variant matches.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetTestAgentRequestTypeLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}

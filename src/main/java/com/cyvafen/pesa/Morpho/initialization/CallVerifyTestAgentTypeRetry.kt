/*
 * Stores "TestAgent" as the request type in preferences, with the same body as
 * CallVerifyTestAgentType.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallVerifyTestAgentTypeRetry : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}

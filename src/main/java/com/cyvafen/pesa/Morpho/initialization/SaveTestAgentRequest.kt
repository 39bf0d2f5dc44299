/*
 * A function object that saves "TestAgent" as the request type in the services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveTestAgentRequest : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}

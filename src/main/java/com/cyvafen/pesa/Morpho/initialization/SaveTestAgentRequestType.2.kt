package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveTestAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Saves the literal "TestAgent" as the request type in preferences.
        services.preferences.saveRequestType("TestAgent")
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveTestAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Writes the same TestAgent request type as SaveTestAgentRequest does.
        services.preferences.saveRequestType("TestAgent")
    }
}

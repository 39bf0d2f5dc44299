package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveTestAgentRequestTypeAgain : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Saves the same "TestAgent" value as SaveTestAgentRequestType.
        services.preferences.saveRequestType("TestAgent")
    }
}

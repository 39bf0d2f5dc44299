package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Stores request type "TestAgent"; same effect as SaveTestAgentRequestTypeAgain.
 */
internal object SaveTestAgentRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("TestAgent")
    }
}

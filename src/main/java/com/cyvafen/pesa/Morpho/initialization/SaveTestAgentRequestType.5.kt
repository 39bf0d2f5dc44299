package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Stores request type "TestAgent"; the App variants save "App" through the same call.
 */
object SaveTestAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services): Unit = services.preferences.saveRequestType("TestAgent")
}

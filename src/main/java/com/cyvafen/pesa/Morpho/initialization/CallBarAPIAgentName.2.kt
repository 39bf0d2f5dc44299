package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the user name from preferences on every invocation; nothing is cached here.
 */
object CallBarAPIAgentName : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveUserName()
}

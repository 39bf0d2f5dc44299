package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

/**
 * Stores "Agent" as the request type in the preferences before the entity
 * details are created.
 */
object SaveAgentRequestType : (Services) -> Unit {
    /** Writes "Agent" as the active request type. */
    override fun invoke(services: Services): Unit {
        // The exact literal "Agent" is stored; SaveAppRequestType writes "App" through this same
        // saveRequestType call.
        services.preferences.saveRequestType("Agent")
    }
}

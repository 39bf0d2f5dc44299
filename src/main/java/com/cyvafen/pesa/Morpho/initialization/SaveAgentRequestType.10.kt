package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

/**
 * Always passes the literal "Agent"; this object keeps no state between calls.
 */
internal object SaveAgentRequestType : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

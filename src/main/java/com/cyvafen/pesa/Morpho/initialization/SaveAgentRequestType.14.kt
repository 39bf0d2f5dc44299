package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Stores the fixed request type "Agent"; SaveAgentRequestTypeForEligibility stores the same value.
 */
internal object SaveAgentRequestType: (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

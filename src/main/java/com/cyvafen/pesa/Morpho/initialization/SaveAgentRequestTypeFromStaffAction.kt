/*
 * Stores the request type "Agent" in preferences, the same value that SaveAgentRequestTypeAction
 * writes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAgentRequestTypeFromStaffAction: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

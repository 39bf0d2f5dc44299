/*
 * Saves the fixed request type "Agent" into the preferences of the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object EntityDetailsAgentSaver : ((Services) -> Unit) {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

/*
 * Invoking it writes the fixed request type "Agent" through the preferences of the given Services;
 * it returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AgentRequestTypeSaver : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getPreferences().saveRequestType("Agent")
    }
}

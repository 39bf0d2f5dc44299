/*
 * Writes "Agent" as the request type into preferences; it behaves the same as the other SaveAgent
 * objects.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDASaveAgentThree  : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

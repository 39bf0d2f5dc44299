/*
 * Writes "Agent" as the request type into preferences; other objects in this package make the same
 * write.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDASaveAgentOne : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

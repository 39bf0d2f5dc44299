/*
 * Function object that stores "Agent" as the request type in the services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDASaveAgentTypeThird : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

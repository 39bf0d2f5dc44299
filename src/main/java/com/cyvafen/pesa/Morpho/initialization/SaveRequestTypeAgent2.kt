/*
 * Saves "Agent" as the request type in preferences; Agent3 and Agent4 do the same.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveRequestTypeAgent2 : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

/*
 * Saves "Agent" as the request type in preferences, exactly as Agent2 does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveRequestTypeAgent3 : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("Agent")
    }
}

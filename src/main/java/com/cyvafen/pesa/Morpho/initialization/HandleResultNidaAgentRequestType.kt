/*
 * Singleton function over Services; each call saves "Agent" as the request type in preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultNidaAgentRequestType : ((Services) -> Unit) {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("Agent")
    }
}

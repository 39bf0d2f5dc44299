/*
 * Returns the getisAgent property of Services as a Boolean predicate.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AgentFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.getisAgent
}

/*
 * Returns messageEN from the cached counter config, throwing if either parent is null.
 */
package com.cyvafen.pesa

internal object ProgressMessageEnLookup : (Services) -> String? {
    override fun invoke(services: Services): String? = services.getCachedParameters.agentAppConfigs!!.nidaVerificationCounter!!.messageEN
}

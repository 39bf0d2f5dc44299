/*
 * Returns messageSW from the cached counter config, throwing if either parent is null.
 */
package com.cyvafen.pesa

internal object ProgressMessageSwLookup : (Services) -> String? {
    override fun invoke(services: Services): String? = services.getCachedParameters.agentAppConfigs!!.nidaVerificationCounter!!.messageSW
}

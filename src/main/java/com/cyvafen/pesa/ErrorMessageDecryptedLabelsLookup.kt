/*
 * Returns the agent screen labels string stored in preferences.
 */
package com.cyvafen.pesa

internal object ErrorMessageDecryptedLabelsLookup : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveAgentScreenLabels()
}

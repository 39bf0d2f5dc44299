/*
 * Returns the agent screen labels string stored in preferences.
 */
package com.cyvafen.pesa

internal object ErrorMessageAgentLabelsLookup4 : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveAgentScreenLabels()
}

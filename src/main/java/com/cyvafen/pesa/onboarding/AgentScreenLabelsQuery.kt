/*
 * Returns the agent screen labels string stored in the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object AgentScreenLabelsQuery : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveAgentScreenLabels()
}

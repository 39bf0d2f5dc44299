package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Retrieves the agent screen labels stored in the preferences.
 */
internal object RetrieveAgentScreenLabels : (Services) -> String by { _services: Services ->
    _services.preferences.retrieveAgentScreenLabels()
}

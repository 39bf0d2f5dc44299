package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * The date of when agent screen labels has been saved.
 */
internal object AgentScreenLabelsDate : (Services) -> String by { _services: Services ->
    _services.preferences.retrieveAgentScreenLabelsDate()
}

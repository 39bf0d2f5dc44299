package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Provides a way to check whether the stored date of saving
 * the agent screen labels is non-empty or not.
 */
internal object HasAgentScreenLabelsDateText : (Services) -> Boolean by { _services: Services ->
    _services.preferences.retrieveAgentScreenLabelsDate().isNotEmpty()
}

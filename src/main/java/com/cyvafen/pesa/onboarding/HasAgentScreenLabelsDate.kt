package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Provides a way to check whether a date of saving
 * the agent screen labels is stored or not.
 */
internal object HasAgentScreenLabelsDate : (Services) -> Boolean by { _services: Services ->
    _services.preferences.retrieveAgentScreenLabelsDate() != null
}

package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Provides a way to check whether agent screen labels are stored in the preferences.
 */
internal object HasRetrievedAgentScreenLabels : (Services) -> Boolean by { _services: Services ->
    _services.preferences.retrieveAgentScreenLabels() != null
}

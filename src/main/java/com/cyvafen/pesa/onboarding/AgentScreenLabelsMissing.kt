package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Provides a way to check whether the agent screen labels are missing or not.
 */
internal object AgentScreenLabelsMissing : (Services) -> Boolean by { _services: Services ->
    _services.agentScreenLabels == null
}

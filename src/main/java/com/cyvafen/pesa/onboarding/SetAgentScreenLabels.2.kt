package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData

/**
 * Sets the agent screen labels on the services.
 */
internal class SetAgentScreenLabels(private val labels: ResponseLabelData)
    : (Services) -> Unit by { _services: Services ->
    _services.agentScreenLabels = labels
}

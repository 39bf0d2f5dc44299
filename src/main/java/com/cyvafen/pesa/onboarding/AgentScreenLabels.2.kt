package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData

/**
 * The agent screen labels held by the services.
 */
internal object AgentScreenLabels : (Services) -> ResponseLabelData by { _services: Services ->
    _services.geteAgentScreenLabels
}

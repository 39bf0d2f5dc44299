package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabelData

/**
 * The agent screen labels held by the services.
 */
object AgentScreenLabels : (Services) -> List<ResponseStatusAgentLabelData> {
    override fun invoke(services: Services): List<ResponseStatusAgentLabelData> {
        // A null label list throws NullPointerException instead of giving an empty list.
        return services.geteAgentScreenLabels.agentScreenLabels!!;
    }
}

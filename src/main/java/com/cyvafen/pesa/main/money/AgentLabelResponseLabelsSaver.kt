/*
 * Copies the reponse field of the agent label response given at construction into the
 * agentScreenLabels property of Services; throws when reponse is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel

internal class AgentLabelResponseLabelsSaver(private val offersResponse: ResponseStatusAgentLabel) : (Services) -> Unit by ({
    it.agentScreenLabels = offersResponse.reponse!!
})

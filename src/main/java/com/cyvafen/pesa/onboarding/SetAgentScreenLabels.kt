package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel

/**
 * Sets the agent screen labels on the services.
 */
class SetAgentScreenLabels(
    private val offersResponse: ResponseStatusAgentLabel
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Throws NullPointerException when the response carries no reponse.
        return services.setAgentScreenLabels(offersResponse.reponse!!)
    }

}

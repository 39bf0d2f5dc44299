/*
 * Passes the agent label response body through ConvertParametersToEncryptedString and stores the
 * resulting string in preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.ConvertParametersToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel

class SaveAgentScreenLabels(
    private val offersResponse: ResponseStatusAgentLabel
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The !! makes invoke throw when the response field reponse is null, so nothing is saved
        // in that case.
        return services.preferences.saveAgentScreenLabels(ConvertParametersToEncryptedString(offersResponse.reponse!!))
    }

}

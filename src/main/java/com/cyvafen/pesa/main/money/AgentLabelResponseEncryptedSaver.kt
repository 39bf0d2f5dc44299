/*
 * Saves agent screen labels to preferences as the encrypted string that
 * ConvertParametersToEncryptedString makes from the response's reponse field.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertParametersToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel

/**
 * The response is fixed at construction; each call throws if reponse is null.
 */
internal class AgentLabelResponseEncryptedSaver(private val offersResponse: ResponseStatusAgentLabel) : (Services) -> Unit by ({
    it.preferences.saveAgentScreenLabels(ConvertParametersToEncryptedString(offersResponse.reponse!!))
})

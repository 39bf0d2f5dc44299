/*
 * Holds an agent status response and, when invoked, saves its isNidaCheckRequired value; throws
 * NullPointerException if respData or that field is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveAgentNidaCheckRequired(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveIsNidaCheckRequire(offersResponse.respData!!.isNidaCheckRequired!!)
    }
}

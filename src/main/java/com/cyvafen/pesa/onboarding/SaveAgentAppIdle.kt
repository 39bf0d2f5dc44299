/*
 * Holds an agent status response and, when invoked, stores its app idle time as text converted
 * through toInt; throws if respData or appIdleTime is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveAgentAppIdle(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveAppIdle(offersResponse.respData!!.appIdleTime!!.toInt().toString())
    }
}

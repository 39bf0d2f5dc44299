/*
 * Keeps a Parameters value from construction and, when invoked, stores it in
 * services.apiParameters, replacing the previous value.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

class SaveCachedParameters(private val user: Parameters) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.apiParameters = user
    }

}

/*
 * Copies respData.retailerNidaID from the held agent status response into preferences, throwing if
 * respData or retailerNidaID is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveAgentNidaId(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveRetailerNIDAID(offersResponse.respData!!.retailerNidaID!!)
    }
}

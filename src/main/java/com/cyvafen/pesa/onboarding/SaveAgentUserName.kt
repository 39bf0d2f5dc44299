/*
 * Saves retailerFullName from the held agent status response as the user name; the !! calls throw
 * when respData or retailerFullName is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveAgentUserName(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveUserName(offersResponse.respData!!.retailerFullName!!)
    }

}

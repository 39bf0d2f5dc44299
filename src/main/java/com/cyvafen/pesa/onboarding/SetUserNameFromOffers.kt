/*
 * Saves the teamLeaderFullName of the first respData entry as the user name.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI

internal class SetUserNameFromOffers(private val offersResponse: ResponseStatusAgentOLDAPI) :
    (Services) -> Unit by({
        /**
         * Throws if respData is null or empty, or that name is null.
         */
        it.preferences.saveUserName(offersResponse.respData!![0].teamLeaderFullName!!)
    })

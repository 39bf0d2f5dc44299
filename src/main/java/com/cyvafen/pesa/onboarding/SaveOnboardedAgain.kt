/*
 * Does the same as SaveOnboarded: saves respData.isOnboarded as the onboarded flag and throws if
 * either is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveOnboardedAgain(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(offersResponse.respData!!.isOnboarded!!)
    }
}

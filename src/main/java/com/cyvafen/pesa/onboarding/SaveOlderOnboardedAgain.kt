/*
 * Does the same as SaveOlderOnboarded: saves respData.isOnboarded as the older onboarded flag and
 * throws if either is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveOlderOnboardedAgain(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveOlderIsonBoarded(offersResponse.respData!!.isOnboarded!!)
    }
}

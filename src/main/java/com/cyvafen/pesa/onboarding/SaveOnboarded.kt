/*
 * Saves the response's isOnboarded value as the onboarded flag; a null respData or isOnboarded
 * throws NullPointerException through !!.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveOnboarded(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsonBoarded(offersResponse.respData!!.isOnboarded!!)
    }
}

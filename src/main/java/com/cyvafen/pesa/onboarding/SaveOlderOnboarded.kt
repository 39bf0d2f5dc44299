/*
 * Saves the response's isOnboarded value as the older onboarded flag; a null respData or
 * isOnboarded throws NullPointerException.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveOlderOnboarded(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveOlderIsonBoarded(offersResponse.respData!!.isOnboarded!!)
    }
}

/*
 * Reads appIdleTime from the response, converts it with toInt and saves that number's text form as
 * the app idle setting; a null respData or appIdleTime throws NullPointerException through !!.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveAppIdle(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        val appIdleTime = offersResponse.respData!!.appIdleTime!!
        services.preferences.saveAppIdle(appIdleTime.toInt().toString())
    }
}

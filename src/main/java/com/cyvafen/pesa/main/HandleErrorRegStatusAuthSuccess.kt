/*
 * Handles a successful re-authentication during the registration-status retry: it saves the
 * returned session token, then requests the registration status again for the activity's MSISDN.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class HandleErrorRegStatusAuthSuccess(private val handler: HandleErrorRegStatusAuthenticate, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {
        // If sessionToken is null, !! throws and no status request is made.
        this.services.preferences.saveToken(response.sessionToken!!)
        this.handler.activity.requestStatus(this.handler.activity.MSISDN)
    }
}

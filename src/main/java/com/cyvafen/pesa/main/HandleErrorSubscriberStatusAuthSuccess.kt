/*
 * Handles a successful re-authentication during the subscriber-status retry: it stores the new
 * session token and then requests the subscriber status again for the activity's MSISDN.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class HandleErrorSubscriberStatusAuthSuccess(private val handler: HandleErrorSubscriberStatusAuthenticate, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {
        // A null sessionToken throws here, so no retry is sent.
        this.services.preferences.saveToken(response.sessionToken!!)
        this.handler.activity.requestSubscriberStatus(this.handler.activity.MSISDN)
    }
}

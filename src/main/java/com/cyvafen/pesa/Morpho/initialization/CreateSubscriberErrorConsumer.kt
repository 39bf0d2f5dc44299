/*
 * Handles a successful re-authentication by storing the new session token, then asking the
 * authenticator's fragment to create the subscriber again.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class CreateSubscriberErrorConsumer(private val authenticator: CreateSubscriberErrorAuthenticator,
                                    private val services: Services) : Consumer<AuthenticationResponse> {

    override fun accept(authenticationResponse: AuthenticationResponse) {
        // The !! throws if the response has no session token, so the retry never runs.
        services.preferences.saveToken(authenticationResponse.sessionToken!!)
        authenticator.fragment.callCreateSubscriber()
    }
}

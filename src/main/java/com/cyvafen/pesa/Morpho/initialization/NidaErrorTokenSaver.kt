/*
 * Success consumer for NidaErrorAuthenticator. It stores the new session token before retrying
 * NIDA verification, so the retry carries it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class NidaErrorTokenSaver(val authenticator: NidaErrorAuthenticator,
                                   val services: Services) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // The !! throws if the response lacks a session token, which skips the verification retry.
        services.preferences.saveToken(it.sessionToken!!)
        authenticator.fragment.verifyNida()
    }
}

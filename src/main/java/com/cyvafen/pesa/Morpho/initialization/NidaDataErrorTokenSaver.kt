/*
 * Success consumer for NidaDataErrorAuthenticator. It saves the new session token first, so the
 * following user details reload runs with it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class NidaDataErrorTokenSaver(val authenticator: NidaDataErrorAuthenticator,
                           val services: Services) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // The !! throws if the response has no session token, and the reload never runs.
        services.preferences.saveToken(it.sessionToken!!)
        authenticator.fragment.getUserDetails()
    }
}

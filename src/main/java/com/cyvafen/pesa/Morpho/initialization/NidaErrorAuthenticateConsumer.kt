/*
 * Success handler for the authentication that NidaErrorAuthenticateLambda starts: it saves the
 * session token, then calls verifyNida on that lambda's fragment. The !! throws when the token is
 * null, so verifyNida is skipped.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class NidaErrorAuthenticateConsumer(
        private  val outer: NidaErrorAuthenticateLambda,
        private  val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        services.preferences.saveToken(it.sessionToken!!)
        outer.fragment.verifyNida()
    }

}

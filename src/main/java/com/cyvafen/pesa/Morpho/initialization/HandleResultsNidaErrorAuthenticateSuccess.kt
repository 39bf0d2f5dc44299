/*
 * Saves the session token from a successful authentication in preferences, then reruns the
 * fragment's NIDA verification.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class HandleResultsNidaErrorAuthenticateSuccess(val lambda: HandleResultsNidaErrorAuthenticate, val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(t: AuthenticationResponse) {
        // The !! throws on a null sessionToken, so verifyNida is then never reached.
        services.preferences.saveToken(t.sessionToken!!)
        lambda.fragment.verifyNida()
    }
}

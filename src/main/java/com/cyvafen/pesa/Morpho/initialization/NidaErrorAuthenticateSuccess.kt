/*
 * Handles a successful re-authentication for the minor-details form: it saves the session token,
 * then starts verifyNida on the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class NidaErrorAuthenticateSuccess(
        _outer: NidaErrorAuthenticate,
        private val services: Services
) : Consumer<AuthenticationResponse> {
    private val outer = _outer

    override fun accept(it: AuthenticationResponse) {
        // A null token throws here, before verifyNida runs.
        services.preferences.saveToken(it.sessionToken!!)
        outer.outerFragment.verifyNida()
    }
}

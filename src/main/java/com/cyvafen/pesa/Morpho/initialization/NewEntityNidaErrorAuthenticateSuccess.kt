/*
 * Handles a successful re-authentication in the NIDA-error flow by storing the new session token
 * and retrying NIDA verification.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class NewEntityNidaErrorAuthenticateSuccess(
    private val handler: NewEntityNidaErrorAuthenticate,
    private val fromservices: Services
) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // The !! throws when the token is missing; the token is saved before verifyNida is called.
        fromservices.preferences.saveToken(it.sessionToken!!)
        handler.fragment.verifyNida()
    }
}

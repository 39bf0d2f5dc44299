/*
 * Success consumer for UpdateErrorAuthenticator. It saves the new session token, then resends the
 * fragment's current entityDetailsObject with status "DEACTIVE".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class UpdateErrorTokenSaver(val authenticator: UpdateErrorAuthenticator,
                                     val services: Services) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // The token must be saved first so the update call that follows uses it. The !! throws
        // when the token is null.
        services.preferences.saveToken(it.sessionToken!!)
        authenticator.fragment.callUpdateEntityDetails("DEACTIVE", authenticator.fragment.entityDetailsObject)
    }
}

/*
 * Handles a successful re-authentication: it saves the session token, then asks the fragment to
 * fetch the user details again.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class DataErrorAuthenticateSuccess(
        _outer: DataErrorAuthenticate,
        private val services: Services
) : Consumer<AuthenticationResponse> {

    private val outer = _outer

    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken makes !! throw here, so getUserDetails_2 is not reached.
        services.preferences.saveToken(it.sessionToken!!)
        outer.outerFragment.getUserDetails_2()
    }
}

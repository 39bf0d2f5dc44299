/*
 * Handles a successful re-authentication in the data-error flow by storing the new session token
 * and reloading user details on the fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class NewEntityNidaDataErrorAuthenticateSuccess(
    private val handler: NewEntityNidaDataErrorAuthenticate,
    private val fromservices: Services
) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // The !! throws if the response has no token; saving comes first so the token is stored
        // before getUserDetails is invoked.
        fromservices.preferences.saveToken(it.sessionToken!!)
        handler.fragment.getUserDetails()
    }
}

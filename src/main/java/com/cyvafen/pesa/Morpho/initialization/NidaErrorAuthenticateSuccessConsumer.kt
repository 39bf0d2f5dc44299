/*
 * After a successful authentication, it saves the session token and then asks the fragment to
 * fetch diplomat details.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class NidaErrorAuthenticateSuccessConsumer (private val authenticateFunction: NidaErrorAuthenticateFunction,
                                             private val services:Services)
    : Consumer<AuthenticationResponse> {

    override fun accept(response: AuthenticationResponse) {
        // The !! throws if sessionToken is null, and then the fetch below is never started.
        services.preferences.saveToken(response.sessionToken!!)
        authenticateFunction.fragment.callFetchDiplomatDetailsApi()
    }
}

/*
 * On a successful authentication, saves the session token and then reruns the owning fragment's
 * NNIM fetch.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class HandleResponseSaveToken(private val owner: HandleResponseAuthenticate, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {
        // A null sessionToken throws here, so the token is not saved and the fetch does not run.
        services.preferences.saveToken(response.sessionToken!!)
        // searchPattern is read when the response arrives, not when authentication started.
        owner.fragment.callFetchNNIMApi(owner.fragment.searchPattern)
    }
}

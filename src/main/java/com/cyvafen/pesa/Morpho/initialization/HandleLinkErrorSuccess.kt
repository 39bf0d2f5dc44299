/*
 * Finishes a successful re-authentication: it stores the new session token in preferences, then
 * asks the fragment to fetch entity details again.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class HandleLinkErrorSuccess(private val fragment: AddEntityDetailsFragment,
                                      private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {

        // The token is saved before the retry. A null sessionToken throws NullPointerException at
        // this point, so the retry never runs.
        services.preferences.saveToken(it.sessionToken!!)

        fragment.callGetEntityDetails()
    }
}

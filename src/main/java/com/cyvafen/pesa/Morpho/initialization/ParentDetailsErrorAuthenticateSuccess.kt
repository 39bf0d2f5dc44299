/*
 * Saves the new session token, then has the fragment reload the parent details.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

internal class ParentDetailsErrorAuthenticateSuccess(private val authenticate: ParentDetailsErrorAuthenticate, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(success: AuthenticationResponse) = with(success) {
        // A null sessionToken throws here, so getParentDetails never runs without a saved token.
        services.preferences.saveToken(sessionToken!!)

        authenticate.fragment.getParentDetails()
    }

}

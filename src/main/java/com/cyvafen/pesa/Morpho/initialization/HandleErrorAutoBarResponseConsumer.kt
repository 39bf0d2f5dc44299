/*
 * Success handler for the re-authentication, which saves the returned session token in
 * preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class HandleErrorAutoBarResponseConsumer(
    private val services: Services
) : Consumer<AuthenticationResponse> {

    override fun accept(response: AuthenticationResponse) {
        // The !! throws NullPointerException when the response has no session token, and then no
        // token is saved.
        services.preferences.saveToken(response.sessionToken!!)
    }
}

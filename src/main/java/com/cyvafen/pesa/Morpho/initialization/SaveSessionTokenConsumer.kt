package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class SaveSessionTokenConsumer(private val services: Services) :
    Consumer<AuthenticationResponse> {

    override fun accept(authenticationResponse: AuthenticationResponse) {
        with(services.preferences) {
            // The !! throws NullPointerException on a null sessionToken, so no token is saved
            // then.
            saveToken(authenticationResponse.sessionToken!!)
        }
    }
}

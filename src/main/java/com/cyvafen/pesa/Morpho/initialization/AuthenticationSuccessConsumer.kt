package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

/**
 * Runs only after authentication succeeds.
 */
class AuthenticationSuccessConsumer(private val outer: AuthenticateWithServices, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // A null token throws here, and RxJava then sends it to the error consumer.
        services.preferences.saveToken(it.sessionToken!!)
        // Token is stored first, so it is already saved when verifyNida runs.
        outer.fragment.verifyNida()
    }
}

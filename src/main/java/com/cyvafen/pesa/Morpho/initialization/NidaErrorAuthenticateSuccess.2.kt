package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class NidaErrorAuthenticateSuccess(
    private val authenticator: NidaErrorAuthenticate,
    private val services: Services
) : Consumer<AuthenticationResponse> {

    override fun accept(it: AuthenticationResponse) {
        // A null sessionToken throws here, and RxJava passes that error to the failure consumer.
        services.preferences.saveToken(it.sessionToken!!)
        // Runs only after the token is saved.
        authenticator.fragment.verifyyEligibility()
    }
}

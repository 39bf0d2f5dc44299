package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class NidaAuthSuccessConsumer(
    private val handler: NidaErrorAuthHandler,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse) {
        // The token is saved before verifyNida is called. A null sessionToken throws
        // NullPointerException.
        val sessionToken = it.sessionToken!!
        services.preferences.saveToken(sessionToken)

        handler.fragment.verifyNida()
    }
}

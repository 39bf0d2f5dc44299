package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

/**
 * After a renewed authentication: the session token is saved and the screen's national-ID check
 * runs again.
 */
class NidaAuthSuccessConsumer private constructor(
    private val services: Services,
    private val verifyNida: () -> Unit
) : Consumer<AuthenticationResponse> {

    /** The bulk confirmation's form. */
    constructor(handler: NidaErrorAuthHandler, services: Services) : this(services, { handler.fragment.verifyNida() })

    /** The national-ID check screen's form. */
    internal constructor(handler: NidaAuthenticateLambda, services: Services) : this(services, { handler.fragment.verifyNida() })

    override fun accept(it: AuthenticationResponse) {
        // The token is saved before verifyNida is called. A null sessionToken throws
        // NullPointerException.
        val sessionToken = it.sessionToken!!
        services.preferences.saveToken(sessionToken)

        verifyNida()
    }
}

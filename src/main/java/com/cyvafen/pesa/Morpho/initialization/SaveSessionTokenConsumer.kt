package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

/**
 * Saves the session token of a renewed authentication, then lets the screen go on.
 */
class SaveSessionTokenConsumer private constructor(private val services: Services,
                               private val next: () -> Unit) : Consumer<AuthenticationResponse> {

    /** The national-ID check screen's form: verifyNida runs after the token is saved. */
    constructor(fragment: NIDACheckFragment, services: Services) : this(services, { fragment.verifyNida() })

    /** The MSISDN confirmation's form: only the token is saved. */
    constructor(services: Services) : this(services, {})

    override fun accept(it: AuthenticationResponse) {
        // Throws if sessionToken is null, so verifyNida runs only after a token is saved.
        services.preferences.saveToken(it.sessionToken!!)
        next()
    }
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

/**
 * Runs only after authentication succeeds.
 */
class AuthenticationSuccessConsumer private constructor(private val services: Services, private val next: () -> Unit) : Consumer<AuthenticationResponse> {

    /** The SIM-swap details' form: the national-ID check runs next. */
    constructor(outer: AuthenticateWithServices, services: Services) : this(services, { outer.fragment.verifyNida() })

    /** The user-details confirmation's form: the SIM details SMS is sent next. */
    constructor(outer: AuthenticateAndSubscribe, services: Services) : this(services, { outer.fragment.callAPItoSendSMS() })

    override fun accept(it: AuthenticationResponse) {
        // A null token throws here, and RxJava then sends it to the error consumer.
        services.preferences.saveToken(it.sessionToken!!)
        // Token is stored first, so it is already saved when the next step (verifyNida or the SMS) runs.
        next()
    }
}

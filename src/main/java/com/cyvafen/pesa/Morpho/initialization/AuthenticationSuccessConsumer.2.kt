package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class AuthenticationSuccessConsumer(
    private val outer: AuthenticateAndSubscribe,
    private val services: Services
) : Consumer<AuthenticationResponse> {
    override fun accept(t: AuthenticationResponse) {
        // The token is saved before the SMS call is triggered; a null sessionToken throws here
        // instead.
        services.preferences.saveToken(t.sessionToken!!)
        outer.fragment.callAPItoSendSMS()
    }
}

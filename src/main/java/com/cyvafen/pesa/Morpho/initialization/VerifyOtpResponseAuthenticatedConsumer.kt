/*
 * On a successful re-authentication, stores the session token and then calls the fragment's
 * VerifyOTP again with its enteredOTP.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

class VerifyOtpResponseAuthenticatedConsumer(private val action: VerifyOtpResponseAuthAction, private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(response: AuthenticationResponse) {


        // A null sessionToken throws here, so VerifyOTP is never reached.
        services.preferences.saveToken(response.sessionToken!!)
        action.fragment.VerifyOTP(action.fragment.enteredOTP)


    }
}

/*
 * After a successful authentication, it stores the session token and then asks the fragment to
 * resend the OTP.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class ResendOtpErrorAuthenticateSuccessConsumer (private val authenticateFunction: ResendOtpErrorAuthenticateFunction,
                                                  private val services:Services)
    : Consumer<AuthenticationResponse> {

    override fun accept(response: AuthenticationResponse) {
        // If sessionToken is null, the !! throws, the token is not saved and ResendOTP is never
        // called.
        services.preferences.saveToken(response.sessionToken!!)
        authenticateFunction.fragment.ResendOTP()
    }
}
